/*
 * Reacts to the week pager's page selection. The page's date in weekDates becomes selectedDate and
 * the month pager is reloaded around it. Selecting page 1 or page 4 also reloads the week pager
 * around that date. The scroll callbacks are empty.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.support.v4.view.ViewPager;
import android.util.Log;

class ReviewPageChangeListener implements ViewPager.OnPageChangeListener {

    final IndexCalendarActivity activity;
    ReviewPageChangeListener(IndexCalendarActivity activity){
        this.activity=activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.e("dao", position + "");
        // weekDates needs an entry for each pager position, or this lookup throws.
        activity.selectedDate = activity.weekDates.get(position);
        activity.reloadMonthPager(activity.selectedDate);
        switch (position) {
            case 1:
                activity
                        .reloadWeekPager(activity.weekDates
                                .get(position));

                break;
            case 4:
                activity
                        .reloadWeekPager(activity.weekDates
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
