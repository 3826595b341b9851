/*
 * Receives call state changes for VoiceCallActivity and forwards each relevant one as a Runnable
 * through runOnUiThread, since each of those handlers changes views.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.easemob.chat.EMCallStateChangeListener;

class CallStateChangeListener implements EMCallStateChangeListener {
    final VoiceCallActivity activity;

    CallStateChangeListener(VoiceCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallStateChanged(CallState callState, final CallError error) {
        // CONNECTING and CONNECTED only update the status text, ACCEPTED starts the timer and
        // DISCONNNECTED ends the call. Other states are ignored, and error matters only for the
        // disconnect.
        switch (callState) {
            case CONNECTING: // 正在连接对方
                activity.runOnUiThread(new ConnectingTextUpdater(this));
                break;
            case CONNECTED: // 双方已经建立连接
                activity.runOnUiThread(new ConnectedTextUpdater(this));
                break;

            case ACCEPTED: // 电话接通成功
                activity.runOnUiThread(new CallStartTask(this));
                break;
            case DISCONNNECTED: // 电话断了
                activity.runOnUiThread(new CallEndTask(this, error));
                break;

            default:
                break;
        }

    }
}
