/*
 * Shrinks a view's height from its measured height to zero over the animation. On the last frame
 * it hides the view and the controller's outer grid layout, and clears the controller's animating
 * flag.
 */
package com.dordevel.yizhe.home;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class CollapseAnimation extends Animation {
    final FoldableGridController controller;

    CollapseAnimation(FoldableGridController controller, View v, int targetHeight) {
        this.controller = controller;
        target = v;
        startHeight = targetHeight;
    }

    private final View target;
    private final int startHeight;

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // At the final frame the view is hidden instead of being given height zero.
        if (interpolatedTime == 1) {
            target.setVisibility(View.GONE);
            controller.animating = false;
            controller.gridLayout.setVisibility(View.GONE);
        } else {
            // Height falls linearly: with startHeight 300 and interpolatedTime 0.25 it becomes 300
            // - 75 = 225.
            target.getLayoutParams().height = startHeight - (int) (startHeight * interpolatedTime);
            target.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
