/*
 * Handles messages for a BaseActivity. A what of 0, as SendEmptyMessageTask sends to
 * activity.handler, ends a loading state; other values are ignored.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.os.Handler;
import android.os.Message;

class BaseActivityHandler extends Handler {
    final BaseActivity activity;

    BaseActivityHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Removing the pending dismissTask first stops it from firing after loading has
                // already been hidden here.
                activity.handler.removeCallbacks(activity.dismissTask);
                activity.hideLoading();
                break;

            default:
                break;
        }
    }

}
