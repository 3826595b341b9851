/*
 * Closes the logout progress dialog, finishes the main screen and opens the login screen. It
 * reaches the screen through outer.outer, whose getActivity() must return a MainActivity or the
 * cast fails.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.app.ProgressDialog;
import android.content.Intent;

class SettingsLogoutRunnable implements Runnable {
    final SettingsLogoutCallback outer;
    private final ProgressDialog dialog;

    SettingsLogoutRunnable(SettingsLogoutCallback callback, ProgressDialog progressDialog) {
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
