/*
 * Closes the recommend reading screen when its back control is clicked.
 */
package com.dordevel.yizhe.home;

import android.view.View;

class RecommendReadBackClickListener implements View.OnClickListener {

    final RecommendReadActivity activity;

    RecommendReadBackClickListener(RecommendReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
