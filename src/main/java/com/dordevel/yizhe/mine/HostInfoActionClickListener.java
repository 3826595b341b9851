/*
 * On click, asks the held HostInfoActivity to show its image source dialog, passing 1 as the
 * argument.
 */
package com.dordevel.yizhe.mine;

import android.view.View;

class HostInfoActionClickListener implements View.OnClickListener  {
    final HostInfoActivity activity;
    
    HostInfoActionClickListener(HostInfoActivity hostInfoActivity) {
        activity = hostInfoActivity;
    }
    
    @Override
    public void onClick(View arg0) {
        activity.showImageSourceDialog(1);
    }
}
