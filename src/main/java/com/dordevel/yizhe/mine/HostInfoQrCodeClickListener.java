/*
 * On click, starts MyQrCodeActivity through its start method from the held HostInfoActivity.
 */
package com.dordevel.yizhe.mine;

import android.view.View;

class HostInfoQrCodeClickListener implements View.OnClickListener {
    final HostInfoActivity activity;
    
    HostInfoQrCodeClickListener(HostInfoActivity hostInfoActivity) {
        this.activity = hostInfoActivity;
    }
    
    @Override
    public void onClick(View arg0) {
        MyQrCodeActivity.start(activity);
    }
}
