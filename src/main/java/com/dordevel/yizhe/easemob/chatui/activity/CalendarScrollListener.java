/*
 * Shows or hides the week pager while the calendar scroll view moves, using a pixel threshold and
 * the selected row. Each change below the threshold installs a new CalendarTouchListener that
 * carries the latest scroll offsets.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

import com.dordevel.yizhe.view.calendarview.mScrollView;

class CalendarScrollListener implements mScrollView.ScrollListener {
    final IndexCalendarActivity activity;

    CalendarScrollListener(IndexCalendarActivity activity){
        this.activity=activity;
    }

    @Override
    public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The threshold is two fifths of the screen height, divided by 7, times 6, plus 5 pixels;
        // on a 1920 px screen that is 768, then about 658.3, then about 663.3.
        float f = activity.getResources().getDisplayMetrics().heightPixels * 2.0f / 5.0f / 7.0f
                * 6.0f + 5.0f;
        if (scrollY > f) {
            activity.weekPager.setVisibility(View.VISIBLE);

        } else {
            if (scrollY > (activity.todayPosition - 1) * activity.cellHeight) {
                // selectedDate is cleared after one reload, so the week pager is rebuilt only once
                // per selection.
                if (activity.selectedDate != null) {
                    activity.reloadWeekPager(activity.selectedDate);
                    activity.selectedDate = null;
                }
                activity.weekPager.setVisibility(View.VISIBLE);
            }else {
                activity.weekPager.setVisibility(View.GONE);
            }
            activity.msScrollView.setOnTouchListener(new CalendarTouchListener(this,scrollY,oldScrollY));
        }
    }
}
