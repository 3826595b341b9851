/*
 * Runs messages for a WebContainerActivity on its Handler's thread. What 0 cancels the activity's
 * pending delayedRunnable and, if enabled, sends a local stop broadcast; what 2 moves the progress
 * bar.
 */
package com.dordevel.yizhe.util;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

class WebHandler extends Handler {
    final WebContainerActivity activity;

    WebHandler(WebContainerActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.handler.removeCallbacks(activity.delayedRunnable);
                if (activity.stopBroadcastEnabled) {
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("ACTION.STOP.BROADCAST.RECEIVER"));//关闭音频
                }
                break;
            case 2:
                // msg.obj must be an Integer. At 100 the bar is hidden, and other what values are
                // ignored.
                activity.progressBar.setProgress(((Integer) msg.obj).intValue());
                if (activity.progressBar.getProgress() == 100) {
                    activity.progressBar.setVisibility(View.GONE);
                }
                break;
        }
    }
}
