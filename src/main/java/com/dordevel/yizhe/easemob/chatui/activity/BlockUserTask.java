/*
 * Background job that puts activity.username on the group's block list on the server and then
 * posts BlockUserSuccessRunnable to the UI thread. Only an EaseMobException leads to
 * BlockUserFailedRunnable; other exceptions are not caught here.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

class BlockUserTask implements Runnable {
    final GroupDetailsActivity activity;

    BlockUserTask(GroupDetailsActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            EMGroupManager.getInstance().blockUser(activity.groupId, activity.username);
            activity.runOnUiThread(new BlockUserSuccessRunnable(this));
        } catch (EaseMobException e1) {
            activity.runOnUiThread(new BlockUserFailedRunnable(this));
        }
    }
}
