/*
 * Background job that removes the current user from the group on the server. Success and any
 * exception are each posted back to the UI thread as the matching exit runnable.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.easemob.chat.EMGroupManager;

class ExitGroupTask implements Runnable {
    final GroupDetailsActivity activity;

    ExitGroupTask(GroupDetailsActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            EMGroupManager.getInstance().exitFromGroup(activity.groupId);
            activity.runOnUiThread(new ExitGroupSuccessRunnable(this));
        } catch (Exception e) {
            activity.runOnUiThread(new ExitGroupFailedRunnable(this, e));
        }
    }
}
