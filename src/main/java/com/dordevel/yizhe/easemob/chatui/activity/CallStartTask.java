/*
 * Runs on the UI thread once the callee accepts. It silences the outgoing tone, turns the speaker
 * off, starts the call timer from zero and marks the call NORMAL and answered.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.os.SystemClock;
import android.view.View;

class CallStartTask implements Runnable {
    final CallStateChangeListener listener;

    CallStartTask(CallStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // 对方接通电话
        try {
            // streamID is the one CallStateSyncTask stored from playOutgoingSound. Any failure to
            // stop it is swallowed, so the timer still starts.
            if (listener.activity.soundPool != null)
                listener.activity.soundPool.stop(listener.activity.streamID);
        } catch (Exception e) {
        }
        listener.activity.disableSpeaker();
        listener.activity.chronometer.setVisibility(View.VISIBLE);
        // Setting the base to now makes the chronometer count from zero; CallEndTask later reads
        // its text as the call duration.
        listener.activity.chronometer.setBase(SystemClock
                .elapsedRealtime());
        // 开始记时
        listener.activity.chronometer.start();
        listener.activity.callStateTextView.setText("通话中...");
        listener.activity.callStatus = VoiceCallActivity.CallStatus.NORMAL;
        // An accepted call counts as answered either way, so its end is recorded as a talk.
        listener.activity.ANSWERED = true;
    }
}
