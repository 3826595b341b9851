/*
 * Runs on the UI thread when a voice call disconnects. It freezes the call timer and keeps its
 * shown text as the duration. It maps the disconnect reason and the activity's answered, refused
 * and incoming flags to a CallStatus and a status text. It then hands off to FadeOutTask after 200
 * ms.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.easemob.chat.EMCallStateChangeListener.CallError;

class CallEndTask implements Runnable {
    final CallStateChangeListener listener;
    private final CallError error;

    CallEndTask(CallStateChangeListener listener, CallError e) {
        this.listener = listener;
        error = e;
    }

    /**
     * Posting on handler7 leaves the final status text on screen for 200 ms before FadeOutTask
     * saves and closes; callStatus and callDuration are already set by then.
     */
    private void finishWithDelay() {
        listener.activity.handler7.postDelayed(new FadeOutTask(this), 200);
    }


    @Override
    public void run() {
        listener.activity.chronometer.stop();
        // Read after stop(), so the text is the final elapsed time.
        listener.activity.callDuration = listener.activity.chronometer.getText().toString();
        String st = "挂断";
        if (error == CallError.REJECTED) {
            listener.activity.callStatus = VoiceCallActivity.CallStatus.BEREFUESD;
            st = "对方拒绝接受！...";
            listener.activity.callStateTextView.setText(st);
        } else if (error == CallError.ERROR_TRANSPORT) {
            listener.activity.callStateTextView.setText("连接建立失败！...");
        } else if (error == CallError.ERROR_INAVAILABLE) {
            listener.activity.callStatus = VoiceCallActivity.CallStatus.OFFLINE;
            st = "对方不在线，请稍后再拨...";
            listener.activity.callStateTextView.setText(st);
        } else if (error == CallError.ERROR_BUSY) {
            listener.activity.callStatus = VoiceCallActivity.CallStatus.BUSY;
            st = "对方正在通话中，请稍后再拨";
            listener.activity.callStateTextView.setText(st);
        } else if (error == CallError.ERROR_NORESPONSE) {
            listener.activity.callStatus = VoiceCallActivity.CallStatus.NORESPONSE;
            st = "对方未接听";
            listener.activity.callStateTextView.setText(st);
        } else {
            // Any other reason, including a plain hang-up, is split by ANSWERED, which
            // CallStartTask sets on ACCEPTED. An answered call becomes NORMAL, and isRefused picks
            // between the local and the remote hang-up text.
            if (listener.activity.ANSWERED) {
                listener.activity.callStatus = VoiceCallActivity.CallStatus.NORMAL;
                if (listener.activity.isRefused) {
                    st = "挂断...";
                    listener.activity.callStateTextView.setText(st);
                } else {
                    st = "对方已经挂断...";
                    listener.activity.callStateTextView.setText(st);
                }
            } else {
                // A call that was never answered counts as UNANSWERED if it was incoming, or
                // CANCED if it was outgoing.
                if (listener.activity.comingcall) {
                    listener.activity.callStatus = VoiceCallActivity.CallStatus.UNANSWERED;
                    st = "未接听";
                    listener.activity.callStateTextView.setText(st);
                } else {
                    listener.activity.callStatus = VoiceCallActivity.CallStatus.CANCED;
                    st = "已取消";
                    listener.activity.callStateTextView.setText(st);
                }
            }
        }
        finishWithDelay();
    }

}
