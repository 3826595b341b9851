/*
 * Reacts to the month pager's page selection by making that page's date the selected date in
 * IndexCalendarActivity, showing it and recomputing its row index. When position 1 or 40 is
 * selected, it also asks the activity to reload the month pager around that date. The scroll
 * callbacks are left empty.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.support.v4.view.ViewPager;
import android.util.Log;

import java.text.SimpleDateFormat;

class CalendarIndexPageChangeListener implements ViewPager.OnPageChangeListener {
    final IndexCalendarActivity activity;

    CalendarIndexPageChangeListener(IndexCalendarActivity activity){
        this.activity=activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        Log.e("tem110", position + "");
        // monthDates is indexed by pager position, so it must hold an entry for every page the
        // adapter exposes.
        activity.selectedDate = activity.monthDates.get(position);
        activity
                .showDate(activity.selectedDate);
        // todayPosition is read later by CalendarScrollListener to decide when the week pager
        // appears.
        activity.todayPosition = activity
                .rowForDate(activity.selectedDate);
        System.out.println(activity.todayPosition
                + "down_index"
                + new SimpleDateFormat("yyyy-MM-dd")
                .format(activity.selectedDate));
        switch (position) {
            case 1:
                activity
                        .reloadMonthPager(activity.monthDates
                                .get(position));
                break;
            case 40:
                activity
                        .reloadMonthPager(activity.monthDates
                                .get(position));
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
