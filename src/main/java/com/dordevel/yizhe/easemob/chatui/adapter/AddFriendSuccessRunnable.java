/*
 * Shows a long success toast once the friend request call returns; AddFriendTask posts it to the
 * UI thread.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import android.widget.Toast;

class AddFriendSuccessRunnable implements Runnable {
    final AddFriendTask parentTask;

    AddFriendSuccessRunnable(AddFriendTask parentTask) {
        this.parentTask = parentTask;
    }

    @Override
	public void run() {
        Toast.makeText(parentTask.clickListener.adapter.context, "发送请求成功,等待对方验证", Toast.LENGTH_LONG).show();
	}
}
