/*
 * Sends what 0 to the activity's handler, which BaseActivityHandler treats as the signal to hide
 * loading.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

class SendEmptyMessageTask implements Runnable {
    final BaseActivity activity;

    SendEmptyMessageTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(0);
    }

}
