/*
 * On click, starts RequestAuthenticationActivity through its start method, with the held
 * HostInfoActivity as the launching activity.
 */
package com.dordevel.yizhe.mine;

import android.view.View;

class HostInfoAuthClickListener implements View.OnClickListener  {
    final HostInfoActivity activity;
    
    HostInfoAuthClickListener(HostInfoActivity hostInfoActivity) {
        activity = hostInfoActivity;
    }
    
    @Override
    public void onClick(View arg0) {
        RequestAuthenticationActivity.start(activity);
    }
}
