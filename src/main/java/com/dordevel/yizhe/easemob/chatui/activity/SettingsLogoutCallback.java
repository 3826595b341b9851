/*
 * Receives the result of the logout started by SettingsFragment. An error dismisses the progress
 * dialog and shows the message in a toast, while success hands the dialog to
 * SettingsLogoutRunnable; both go through the activity's UI thread.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.easemob.EMCallBack;

class SettingsLogoutCallback implements EMCallBack {
    final SettingsFragment outer;
    private final ProgressDialog dialog;

    SettingsLogoutCallback(SettingsFragment fragment, ProgressDialog progressDialog) {
        outer = fragment;
        dialog = progressDialog;
    }

    @Override
    public void onError(int code, final String message) {
        outer.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                // The message is appended to a fixed prefix, so a null message shows as "null".
                Toast.makeText(outer.getActivity().getApplicationContext(), "退出登录失败: " + message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onProgress(int progress, String status) {
    }

    @Override
    public void onSuccess() {
        // The callback may run off the UI thread, so dismissing the dialog and navigating are
        // posted to it.
        outer.getActivity().runOnUiThread(new SettingsLogoutRunnable(this, dialog));
    }
}
