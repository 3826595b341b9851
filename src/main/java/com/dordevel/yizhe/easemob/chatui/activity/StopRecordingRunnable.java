package com.dordevel.yizhe.easemob.chatui.activity;

/**
 * Ends the take as the stop button does.
 */
class StopRecordingRunnable implements Runnable {
    final RecorderVideoActivityShow outer;

    StopRecordingRunnable(RecorderVideoActivityShow show) {
        outer = show;
    }

    @Override
    public void run() {
        outer.handler6.removeCallbacks(outer.progressRunnable);
        outer.finishRecording();
    }
}
