/*
 * Runs on the UI thread when loading contacts or groups after chat login throws: it closes the
 * login progress dialog, logs the application out and shows a long failure toast.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.widget.Toast;

import com.dordevel.yizhe.easemob.chatui.DemoApplication;

    class ContactsLoadFailureRunnable implements Runnable {
        final EMLoginCallback callback;

        ContactsLoadFailureRunnable(EMLoginCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            callback.activity.progressDialog.dismiss();
            DemoApplication.getInstance().logout(null);
            Toast.makeText(callback.activity.getApplicationContext(), "登录失败: " + "获取好友或群聊失败", Toast.LENGTH_LONG).show();
        }
    }
