/*
 * Runnable that toasts VoiceCallActivity's not-connected-to-server message, using the activity
 * itself as the context.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.widget.Toast;

class ServerNotConnectedToast implements Runnable {
    final VoiceCallActivity activity;

    ServerNotConnectedToast(VoiceCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, "尚未连接至服务器", Toast.LENGTH_SHORT).show();
    }

}
