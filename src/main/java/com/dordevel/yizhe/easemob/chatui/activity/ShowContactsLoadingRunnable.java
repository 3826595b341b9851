/*
 * Changes the login progress dialog text on the UI thread just before EMLoginCallback starts
 * loading groups, conversations and contacts.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

    class ShowContactsLoadingRunnable implements Runnable {
        final EMLoginCallback callback;

        ShowContactsLoadingRunnable(EMLoginCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            callback.activity.progressDialog.setMessage("正在获取好友和群聊列表...");
        }
    }
