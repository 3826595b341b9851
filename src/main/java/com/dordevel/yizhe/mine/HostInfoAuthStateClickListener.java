package com.dordevel.yizhe.mine;

import android.content.Intent;
import android.view.View;

/**
 * Opens AuthenticationActivity (the qualification state); the host info screen stays open underneath.
 */
class HostInfoAuthStateClickListener implements View.OnClickListener  {
    final HostInfoActivity activity;
    
    HostInfoAuthStateClickListener(HostInfoActivity hostInfoActivity) {
        activity = hostInfoActivity;
    }
    
    @Override
    public void onClick(View arg0) {
        activity.startActivity(new Intent(activity, AuthenticationActivity.class));
    }
}
