package com.dordevel.yizhe.easemob.chatui.activity;

import android.app.ProgressDialog;
import android.content.Intent;

class LogoutRunnable2 implements Runnable {
    final LogoutCallback2 outer;
    private final ProgressDialog dialog;

    LogoutRunnable2(LogoutCallback2 callback, ProgressDialog progressDialog) {
        outer = callback;
        dialog = progressDialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
        ((MainActivity) outer.outer.getActivity()).finish();
        outer.outer.startActivity(new Intent(outer.outer.getActivity(), LoginActivity.class));
    }
}
