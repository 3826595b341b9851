/*
 * Final step of an ended call, posted by CallEndTask. It saves the call record, starts an 800 ms
 * fade-out of the root layout and finishes VoiceCallActivity, in that order, so the record is
 * saved before the screen closes.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.dordevel.yizhe.R;

class FadeOutTask implements Runnable {
    final CallEndTask endTask;

    FadeOutTask(CallEndTask endTask) {
        this.endTask = endTask;
    }

    @Override
    public void run() {
        endTask.listener.activity.saveCallRecord();
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(800);
        endTask.listener.activity.findViewById(R.id.root_layout).startAnimation(animation);
        endTask.listener.activity.finish();
    }

}
