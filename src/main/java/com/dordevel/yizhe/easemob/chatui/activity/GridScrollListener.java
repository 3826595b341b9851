/*
 * Pauses the fragment's image fetcher while the grid is flinging and resumes it on any other
 * scroll state, so thumbnail loading does not compete with a fast scroll.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.widget.AbsListView;

import com.dordevel.yizhe.easemob.chatui.video.util.CameraResolutionUtils;

class GridScrollListener implements AbsListView.OnScrollListener{

    GridScrollListener(ImageGridFragment fragment) {
        super();
        this.fragment = fragment;
    }

    final ImageGridFragment fragment;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Pause fetcher to ensure smoother scrolling when flinging
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            // The pause is applied only when CameraResolutionUtils.isPauseSupported returns false;
            // otherwise a fling leaves the fetcher as it is.
            if (!CameraResolutionUtils.isPauseSupported()) {
                fragment.imageFetcher.setPauseWork(true);
            }
        } else {
            fragment.imageFetcher.setPauseWork(false);
        }
    }
}
