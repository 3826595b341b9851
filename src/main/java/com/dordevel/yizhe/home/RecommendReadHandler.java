/*
 * Moves the recommend banner pager to the page held in bannerIndex whenever any message arrives.
 * The message's contents are never read.
 */
package com.dordevel.yizhe.home;

import android.os.Handler;
import android.os.Message;

class RecommendReadHandler extends Handler {

    final RecommendReadActivity activity;

    RecommendReadHandler(RecommendReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        activity.viewPager.setCurrentItem(activity.bannerIndex);  //切换当前显示的图片

    }

}
