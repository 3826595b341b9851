/*
 * Closes the GoodAtActivity it was built with when its view is clicked, by calling finish on that
 * activity.
 */
package com.dordevel.yizhe.mine;

import android.view.View;

class GoodAtCloseClickListener implements View.OnClickListener  {
    final GoodAtActivity activity;
    
    GoodAtCloseClickListener(GoodAtActivity goodAtActivity) {
        activity = goodAtActivity;
    }
    
    @Override
    public void onClick(View arg0) {
        activity.finish();
    }
}
