/*
 * Toggles the foldable grid open or shut on each tap of the more button and swaps the button's
 * icon to match. Further taps are ignored until ClickUnlocker runs one animation duration later.
 */
package com.dordevel.yizhe.home;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.dordevel.yizhe.R;

class FoldClickListener implements View.OnClickListener {
    final FoldableGridController controller;

    FoldClickListener(FoldableGridController controller, View more) {
        this.controller = controller;
        toggleView = more;
    }

    /**
     * Set on each accepted tap and cleared by ClickUnlocker. While it is true, taps do nothing, so
     * two fold animations can't overlap.
     */
    boolean clicked;

    /**
     * The more view passed in. It must be an ImageView, because it is cast on every accepted tap.
     */
    private final View toggleView;

    @Override
    public void onClick(View v) {
        if (!clicked) {
            // The container's visibility decides the direction: visible collapses, and invisible
            // or gone expands.
            if (controller.gridContainer.getVisibility() == View.VISIBLE) {
                controller.collapse(controller.gridContainer);
                ((ImageView) toggleView).setImageDrawable((controller.context.getResources().getDrawable(R.drawable.selector_funold_nor)));
            } else {
                controller.expand(controller.gridContainer);
                ((ImageView) toggleView).setImageDrawable((controller.context.getResources().getDrawable(R.drawable.g_fold_nor)));
            }
            clicked = true;
            // 再隔200MS重新打开
            new Handler().postDelayed(new ClickUnlocker(this), controller.animDuration);
        }
    }
}
