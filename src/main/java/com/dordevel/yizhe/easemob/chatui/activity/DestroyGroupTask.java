/*
 * Background job that leaves and deletes the group on the server. It reports through
 * DestroyGroupSuccessRunnable or, for any exception, through DestroyGroupFailedRunnable with that
 * exception; both run on the UI thread.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.easemob.chat.EMGroupManager;

class DestroyGroupTask implements Runnable {
    final GroupDetailsActivity activity;

    DestroyGroupTask(GroupDetailsActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            EMGroupManager.getInstance().exitAndDeleteGroup(activity.groupId);
            activity.runOnUiThread(new DestroyGroupSuccessRunnable(this));
        } catch (Exception e) {
            activity.runOnUiThread(new DestroyGroupFailedRunnable(this, e));
        }
    }
}
