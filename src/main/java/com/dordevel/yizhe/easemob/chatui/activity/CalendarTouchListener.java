/*
 * Snaps the calendar scroll view when a touch is released. It uses the scroll offsets captured
 * when CalendarScrollListener created it, and the shared activity field unusedCount as the offset
 * at touch down. Upward travel within five cell heights scrolls to the five-row point and enables
 * fling; downward travel below that point scrolls back to the top. It always returns false, so the
 * scroll view still handles the event.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.view.MotionEvent;
import android.view.View;

class CalendarTouchListener implements View.OnTouchListener {

    final CalendarScrollListener scrollListener;

    /**
     * currentY and lastY are fixed at construction, so each instance judges only the scroll step
     * it was built for.
     */
    private final int currentY;
    private final int lastY;

    CalendarTouchListener(CalendarScrollListener scrollListener,int currentY,int lastY){
        this.scrollListener=scrollListener;
        this.currentY=currentY;
        this.lastY=lastY;
    }

    /**
     * Set after snapping to five rows, so that the next move event resets unusedCount once.
     */
    private boolean pendingFling;

    @SuppressLint("NewApi")
    @TargetApi(11)
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scrollListener.activity.unusedCount = currentY;
                break;
            case MotionEvent.ACTION_UP:
                // Example with cellHeight 100: currentY 320, lastY 300 and unusedCount 200 give
                // 320>0, 200<500 and a gain of 20, so the view scrolls to 500.
                if (currentY > 0
                        && (scrollListener.activity.unusedCount < (scrollListener.activity.cellHeight * 5) || currentY < scrollListener.activity.cellHeight * 5)
                        && currentY - lastY > 0) {
                    scrollListener.activity.msScrollView.scrollTo(0, scrollListener.activity.cellHeight * 5); // 在5行之后回滚
                    scrollListener.activity.msScrollView.setFlingEnabled(true);
                    pendingFling = true;
                } else if (currentY > 0 && currentY < scrollListener.activity.cellHeight * 5
                        && currentY - lastY < 0) {
                    scrollListener.activity.msScrollView.scrollTo(0, 0);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentY <= scrollListener.activity.cellHeight * 5)
                    scrollListener.activity.unusedCount = currentY;
                if (pendingFling) {
                    scrollListener.activity.unusedCount = currentY;
                    pendingFling = false;
                }
                break;
            default:
                break;
        }
        return false;
    }
}
