package com.dordevel.yizhe.easemob.chatui.activity;

import android.hardware.Camera;

/**
 * Focus callback of the recorder's camera: a failed focus is tried once more.
 */
class AutoFocusListener implements Camera.AutoFocusCallback {
    final RecorderVideoActivityShow outer;
    private boolean retried;

    AutoFocusListener(RecorderVideoActivityShow show) {
        outer = show;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (!success && !retried && camera != null) {
            retried = true;
            camera.autoFocus(this);
        }
    }
}
