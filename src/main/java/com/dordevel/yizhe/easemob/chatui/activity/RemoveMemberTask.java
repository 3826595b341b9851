/*
 * Runs on a background thread to remove one user from the group held by the details activity. On
 * success it turns off the adapter's editable mode and posts RemoveMemberSuccessRunnable; any
 * exception posts RemoveMemberFailureRunnable instead.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.app.ProgressDialog;

import com.easemob.chat.EMGroupManager;

class RemoveMemberTask implements Runnable{
    final GroupMemberRemoveListener parent;
    private final String username;
    private final ProgressDialog dialog;

    RemoveMemberTask(GroupMemberRemoveListener listener, String s, ProgressDialog dialog){
        parent=listener;
        username=s;
        this.dialog=dialog;
    }

    @Override
    public void run() {
        try {
            EMGroupManager.getInstance().removeUserFromGroup(parent.detailsAdapter.activity.groupId, username);
            // Leaving edit mode means the next tap on a member opens a profile instead of removing
            // the member.
            parent.detailsAdapter.editable = false;
            parent.detailsAdapter.activity.runOnUiThread(new RemoveMemberSuccessRunnable(this,dialog));
        } catch (Exception e) {
            dialog.dismiss();
            parent.detailsAdapter.activity.runOnUiThread(new RemoveMemberFailureRunnable(this,e));
        }
    }
}
