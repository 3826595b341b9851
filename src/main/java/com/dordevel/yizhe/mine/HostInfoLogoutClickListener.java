/*
 * On click, delegates to logout on the held HostInfoActivity, where all of the logout work is
 * done.
 */
package com.dordevel.yizhe.mine;

import android.view.View;

class HostInfoLogoutClickListener implements View.OnClickListener  {
    final HostInfoActivity activity;
    
    HostInfoLogoutClickListener(HostInfoActivity hostInfoActivity) {
        activity = hostInfoActivity;
    }
    
    @Override
    public void onClick(View arg0) {
        activity.logout();
    }
}
