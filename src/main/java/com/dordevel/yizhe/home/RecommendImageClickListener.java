/*
 * Click handler for one banner image in the recommend pager. It only shows the image's position as
 * a toast, using the application context reached through the adapter's activity.
 */
package com.dordevel.yizhe.home;

import android.view.View;

import com.dordevel.yizhe.widget.ToastUtil;

class RecommendImageClickListener implements View.OnClickListener {

    final RecommendReadActivity.MyViewPagerAdapter adapter;
    private final int position;

    RecommendImageClickListener(RecommendReadActivity.MyViewPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        ToastUtil.show(adapter.activity.getApplicationContext(), position + "");
    }
}
