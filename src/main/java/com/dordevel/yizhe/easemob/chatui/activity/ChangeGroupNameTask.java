/*
 * Background job that renames the group on the server. On success it passes the same name to
 * ChangeGroupNameSuccessRunnable for the title. An EaseMobException is printed and reported
 * through ChangeGroupNameFailedRunnable; both runnables run on the UI thread.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

class ChangeGroupNameTask implements Runnable {
    final GroupDetailsActivity activity;
    private final String groupName;

    ChangeGroupNameTask(GroupDetailsActivity activity, String groupName) {
        this.activity = activity;
        this.groupName = groupName;
    }

    public void run() {
        try {
            EMGroupManager.getInstance().changeGroupName(activity.groupId, groupName);
            activity.runOnUiThread(new ChangeGroupNameSuccessRunnable(this, groupName));
        } catch (EaseMobException e) {
            e.printStackTrace();
            activity.runOnUiThread(new ChangeGroupNameFailedRunnable(this));
        }
    }
}
