/*
 * Closes the HospitalActivity it was built with when its view is clicked, by calling finish on it.
 */
package com.dordevel.yizhe.mine;

import android.view.View;

class HospitalCloseClickListener implements View.OnClickListener  {
    final HospitalActivity activity;
    
    HospitalCloseClickListener(HospitalActivity hospitalActivity) {
        activity = hospitalActivity;
    }
    
    @Override
    public void onClick(View arg0) {
        activity.finish();
    }
}
