/*
 * Sizes the image grid's columns once the GridView has a width. It fits as many
 * thumbSize-plus-thumbSpacing cells as the width allows, gives the adapter the column width, then
 * unregisters itself. Until the width yields at least one column, it stays registered and retries
 * on the next layout pass.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.annotation.TargetApi;
import android.os.Build.VERSION_CODES;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.GridView;

import com.dordevel.yizhe.easemob.chatui.video.util.CameraResolutionUtils;

class GridColumnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final GridView gridView;

    GridColumnLayoutListener(ImageGridFragment fragment,GridView view) {
        this.fragment = fragment;
        this.gridView = view;
    }

    final ImageGridFragment fragment;

    @Override
    @TargetApi(VERSION_CODES.JELLY_BEAN)
    public void onGlobalLayout() {
        // Integer division already floors the result; for example, width 1080, thumbSize 200 and
        // spacing 10 give 1080/210 = 5 columns.
        final int numColumns = (int) Math.floor(gridView.getWidth() / (fragment.thumbSize + fragment.thumbSpacing));
        if (numColumns > 0) {
            // Continuing that example, 1080/5 - 10 gives 206 px per column.
            final int columnWidth = (gridView.getWidth() / numColumns)
                    - fragment.thumbSpacing;
            fragment.gridAdapter.setColumnWidth(columnWidth);
            Log.d("ImageGridFragment", "onCreateView - numColumns set to "+ numColumns);

            // Jelly Bean renamed the removal method, so the older name is used on earlier
            // releases.
            if (CameraResolutionUtils.isJellyBeanOrLater()) {
               gridView.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
            } else {
                gridView.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
            }
        }
    }
}
