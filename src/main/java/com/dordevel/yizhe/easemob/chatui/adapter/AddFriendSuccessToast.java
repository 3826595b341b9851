package com.dordevel.yizhe.easemob.chatui.adapter;

import android.widget.Toast;

/**
 * Runs on the UI thread. It reaches the context through the listener back to UserContactAdapter.
 */
class AddFriendSuccessToast implements Runnable {
    final AddFriendRunnable task;

    AddFriendSuccessToast(AddFriendRunnable request) {
        task = request;
    }

    @Override
    public void run() {
        Toast.makeText(task.listener.outer.context, "发送请求成功,等待对方验证", Toast.LENGTH_LONG).show();
    }
}
