/*
 * Grows a view's height from zero to a measured target over the animation. At the end it hands the
 * height back to WRAP_CONTENT, so later content changes can still resize the view.
 */
package com.dordevel.yizhe.home;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class ExpandAnimation extends Animation {
    final FoldableGridController controller;

    ExpandAnimation(FoldableGridController controller, View v, int targetHeight) {
        this.controller = controller;
        target = v;
        startHeight = targetHeight;
    }

    private final View target;
    private final int startHeight;

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        int newHeight;
        // On the last frame the exact WRAP_CONTENT value replaces the computed height, so rounding
        // can't leave the view a pixel short.
        if (interpolatedTime == 1) {
            newHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // Height rises linearly: with startHeight 300 and interpolatedTime 0.4 the view is 120
            // pixels tall.
            newHeight = (int) (startHeight * interpolatedTime);
        }
        target.getLayoutParams().height = newHeight;
        target.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
