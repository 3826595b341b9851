/*
 * Posted to the UI thread by EMLoginCallback when chat login fails while still logging in. It
 * closes the progress dialog and shows a short toast with the server's error message appended.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.widget.Toast;

    class LoginErrorToastRunnable implements Runnable {
        final EMLoginCallback callback;
        private final String message;

        LoginErrorToastRunnable(EMLoginCallback callback, String message) {
            this.callback = callback;
            this.message = message;
        }

        @Override
        public void run() {
            callback.activity.progressDialog.dismiss();
            Toast.makeText(callback.activity.getApplicationContext(), "登录失败: " + message, Toast.LENGTH_SHORT).show();
        }
    }
