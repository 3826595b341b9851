/*
 * Completes logout on the UI thread after HostInfoLogoutCallback reports success. It dismisses the
 * progress dialog, calls TokenManager.logout, finishes the activity, starts LoginActivity and then
 * calls AppRestarter.restart with the application context from DemoApplication.
 */
package com.dordevel.yizhe.mine;

import android.app.ProgressDialog;
import android.content.Intent;

import com.dordevel.yizhe.easemob.chatui.DemoApplication;
import com.dordevel.yizhe.easemob.chatui.activity.LoginActivity;
import com.dordevel.yizhe.login.nav.TokenManager;
import com.dordevel.yizhe.util.AppRestarter;

class HostInfoLogoutRunnable implements Runnable {
    final HostInfoLogoutCallback callback;
    private final ProgressDialog dialog;
    
    HostInfoLogoutRunnable(HostInfoLogoutCallback hostInfoLogoutCallback, ProgressDialog progressDialog) {
        callback = hostInfoLogoutCallback;
        dialog = progressDialog;
    }
    
    @Override
    public void run() {
        // The dialog is dismissed first, before the activity that shows it is finished.
        dialog.dismiss();
        TokenManager.logout(callback.activity);
        callback.activity.finish();
        Intent intent = new Intent(callback.activity, LoginActivity.class);
        callback.activity.startActivity(intent);
        AppRestarter.restart(DemoApplication.getInstance().getApplicationContext());
    }
}
