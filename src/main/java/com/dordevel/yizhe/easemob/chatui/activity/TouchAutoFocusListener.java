/*
 * Touch handler that asks the open camera to auto-focus on each touch with no completion callback.
 * It does nothing when no camera is set, and returning false leaves the event to other handlers.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.MotionEvent;
import android.view.View;

class TouchAutoFocusListener implements View.OnTouchListener {
    final RecorderVideoActivityShow outer;

    TouchAutoFocusListener(RecorderVideoActivityShow show) {
        outer = show;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (outer.camera != null)
            outer.camera.autoFocus(null);
        return false;
    }
}
