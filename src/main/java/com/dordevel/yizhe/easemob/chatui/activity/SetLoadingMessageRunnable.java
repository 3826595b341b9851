/*
 * Posted to the UI thread during a successful login to change the progress dialog's message to the
 * loading-friends-and-groups text.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.app.ProgressDialog;

class SetLoadingMessageRunnable implements Runnable {
    final LoginCallback loginCallback;
    private final ProgressDialog dialog;

    SetLoadingMessageRunnable(LoginCallback loginCallback1, ProgressDialog dialog1){
        loginCallback = loginCallback1;
        dialog = dialog1;
    }
    
    @Override
    public void run() {
        dialog.setMessage("正在获取好友和群聊列表...");
    }
}
