/*
 * On click, starts PersonalActivity through its start method from the held HostInfoActivity.
 */
package com.dordevel.yizhe.mine;

import android.view.View;

class HostInfoPersonalClickListener implements View.OnClickListener  {
    final HostInfoActivity activity;
    
    HostInfoPersonalClickListener(HostInfoActivity hostInfoActivity) {
        activity = hostInfoActivity;
    }
    
    @Override
    public void onClick(View arg0) {
        PersonalActivity.start(activity);
    }
}
