package com.dordevel.yizhe.easemob.chatui.activity;

import android.app.ProgressDialog;

import com.easemob.EMCallBack;

class SettingsLogoutCallback implements EMCallBack {
    final SettingsFragment outer;
    private final ProgressDialog dialog;

    SettingsLogoutCallback(SettingsFragment fragment, ProgressDialog progressDialog) {
        outer = fragment;
        dialog = progressDialog;
    }

    @Override
    public void onError(int code, String message) {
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
