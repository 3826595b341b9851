/*
 * UI step for a chat login error: it closes the progress dialog and shows a short toast made of a
 * fixed prefix and the SDK's message, using the application context of the login callback's
 * activity.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

class ShowLoginErrorRunnable implements Runnable {
    final LoginCallback loginCallback;
    private final ProgressDialog dialog;
    private final String message;

    ShowLoginErrorRunnable(LoginCallback loginCallback1, ProgressDialog dialog1, String message1){
        loginCallback = loginCallback1;
        dialog = dialog1;
        message = message1;
    }
    
    @Override
    public void run() {
        dialog.dismiss();
        Toast.makeText(loginCallback.activity.getApplicationContext(), "登录失败: " + message,
                Toast.LENGTH_SHORT).show();
    }
}
