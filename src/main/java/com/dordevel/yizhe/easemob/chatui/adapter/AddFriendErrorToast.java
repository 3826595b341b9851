/*
 * Shows a long toast with the add-friend failure message, reaching the context through the
 * request's listener and its adapter.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import android.widget.Toast;

class AddFriendErrorToast implements Runnable {
    private final Exception error;
    final AddFriendRunnable task;
    AddFriendErrorToast(AddFriendRunnable request, Exception cause) {
        task = request;
        error = cause;
    }
    @Override
    public void run() {
        // Must run on the UI thread; AddFriendRunnable posts it there with runOnUiThread.
        Toast.makeText(task.listener.outer.context, "请求添加好友失败:" + error.getMessage(), Toast.LENGTH_LONG)
                .show();
    }
}
