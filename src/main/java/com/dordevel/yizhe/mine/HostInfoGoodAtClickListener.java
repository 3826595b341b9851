/*
 * On click, starts GoodAtActivity through its start method from the held HostInfoActivity, which
 * this listener does not finish.
 */
package com.dordevel.yizhe.mine;

import android.view.View;

class HostInfoGoodAtClickListener implements View.OnClickListener  {
    final HostInfoActivity activity;
    
    HostInfoGoodAtClickListener(HostInfoActivity hostInfoActivity) {
        activity = hostInfoActivity;
    }
    
    @Override
    public void onClick(View arg0) {
        GoodAtActivity.start(activity);
    }
}
