package com.dordevel.yizhe.mine;

import android.content.Intent;
import android.view.View;

/**
 * Opens HospitalActivity (hospital and department); the host info screen stays open underneath.
 */
class HostInfoHospitalClickListener implements View.OnClickListener  {
    final HostInfoActivity activity;
    
    HostInfoHospitalClickListener(HostInfoActivity hostInfoActivity) {
        activity = hostInfoActivity;
    }
    
    @Override
    public void onClick(View arg0) {
        activity.startActivity(new Intent(activity, HospitalActivity.class));
    }
}
