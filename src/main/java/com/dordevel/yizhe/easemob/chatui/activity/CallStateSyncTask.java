/*
 * Starts the outgoing call tone and keeps its stream id in the activity, so CallStartTask can stop
 * that exact stream when the call is accepted.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

class CallStateSyncTask implements Runnable {
    final VoiceCallActivity activity;

    CallStateSyncTask(VoiceCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.streamID = activity.playOutgoingSound();
    }

}
