/*
 * Tracks the selected banner page. The page index is stored in bannerIndex, which the banner
 * handler uses when it sets the pager. The indicator dots are repainted so that only the selected
 * one uses the highlighted drawable.
 */
package com.dordevel.yizhe.home;

import android.support.v4.view.ViewPager;

import com.dordevel.yizhe.R;

class RecommendReadPageChangeListener implements ViewPager.OnPageChangeListener {

    final RecommendReadActivity activity;

    RecommendReadPageChangeListener(RecommendReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {}

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {}

    @Override
    public void onPageSelected(int pos) {

        activity.bannerIndex = pos;

        // For example, with three dots and pos 1, dots 0 and 2 get the normal drawable and dot 1
        // gets the selected one.
        for (int i = 0; i < activity.dots.length; i++) {

            if (pos == i) {
                activity.dots[i].setImageDrawable(activity.getResources().getDrawable(R.drawable.welcome_dolt_pre));
            } else {
                activity.dots[i].setImageDrawable(activity.getResources().getDrawable(R.drawable.welcome_dolt_nor));
            }
        }

    }
}
