/*
 * Shows a long toast carrying the exception message of a failed friend request; AddFriendTask
 * posts it to the UI thread.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import android.widget.Toast;

class AddFriendFailRunnable implements Runnable {
    private final Exception error;
    final AddFriendTask parentTask;

    AddFriendFailRunnable(AddFriendTask parentTask, Exception error) {
        this.parentTask = parentTask;
        this.error = error;
    }

    @Override
	public void run() {
        Toast.makeText(parentTask.clickListener.adapter.context, "请求添加好友失败:" + error.getMessage(), Toast.LENGTH_LONG).show();
	}
}
