/*
 * Sends message 1 to handler6, then reposts progressRunnable after previewDelay milliseconds, so
 * it repeats whenever progressRunnable is this task.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

class ProgressPollTask implements Runnable {
    final RecorderVideoActivityShow outer;

    ProgressPollTask(RecorderVideoActivityShow show) {
        outer = show;
    }

    @Override
    public void run() {
        outer.handler6.sendEmptyMessage(1);
        outer.handler6.postDelayed(outer.progressRunnable, outer.previewDelay);
    }
}
