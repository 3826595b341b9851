/*
 * UI step for a failed contact or group load: closes the progress dialog, logs out of the
 * application with a null callback, and shows a long failure toast using the login callback's
 * activity as context.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.dordevel.yizhe.easemob.chatui.DemoApplication;

class LoginFailedRunnable implements Runnable {
    final LoginCallback loginCallback;
    private final ProgressDialog dialog;

    LoginFailedRunnable(LoginCallback loginCallback1, ProgressDialog dialog1){
        loginCallback = loginCallback1;
        dialog = dialog1;
    }
    
    @Override
    public void run() {
        dialog.dismiss();
        DemoApplication.getInstance().logout(null);
        Toast.makeText(loginCallback.activity.getApplicationContext(), "登录失败: 获取好友或群聊失败",
                Toast.LENGTH_LONG).show();
    }
}
