/*
 * Closes the HostInfoActivity it was built with when its view is clicked, by calling finish on it.
 */
package com.dordevel.yizhe.mine;

import android.view.View;

class HostInfoCloseClickListener implements View.OnClickListener {
    final HostInfoActivity activity;
    
    HostInfoCloseClickListener(HostInfoActivity hostInfoActivity) {
        activity = hostInfoActivity;
    }
    
    @Override
    public void onClick(View arg0) {
        activity.finish();
    }
}
