package com.dordevel.yizhe.mine;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.easemob.EMCallBack;

/**
 * Logout callback. On success, dialog dismissal and navigation are posted to the UI thread through
 * runOnUiThread; on error, dialog dismissal and a toast are.
 */
class HostInfoLogoutCallback implements EMCallBack {
    final HostInfoActivity activity;
    private final ProgressDialog dialog;
    
    HostInfoLogoutCallback(HostInfoActivity hostInfoActivity, ProgressDialog progressDialog) {
        activity = hostInfoActivity;
        dialog = progressDialog;
    }
    
    @Override
    public void onSuccess() {
        activity.runOnUiThread(new HostInfoLogoutRunnable(this, dialog));
    }

    @Override
    public void onProgress(int progress, String status) {
    }

    @Override
    public void onError(int code, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                Toast.makeText(activity.getApplicationContext(), "退出登录失败: " + message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
