/*
 * Consumes every touch on the view it is attached to by returning true, so touches on the foldable
 * panel are not passed on to views beneath it.
 */
package com.dordevel.yizhe.home;

import android.view.MotionEvent;
import android.view.View;

class TouchBlocker implements View.OnTouchListener {
    final FoldableGridController controller;

    TouchBlocker(FoldableGridController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
