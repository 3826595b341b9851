package com.dordevel.yizhe.easemob.chatui.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1, posted by ProgressPollTask every previewDelay ms while recording, takes that time off
 * the progress bar, which starts full at the 60 s limit; polling stops when it is empty.
 */
class RecordHandler extends Handler {
    final RecorderVideoActivityShow outer;

    RecordHandler(RecorderVideoActivityShow show) {
        outer = show;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1) {
            return;
        }
        int left = outer.progressBar.getProgress() - outer.previewDelay;
        outer.progressBar.setProgress(Math.max(0, left));
        if (left <= 0) {
            removeCallbacks(outer.progressRunnable);
        }
    }
}
