/*
 * On click, calls LoginActivityFindPasswd.launch with the held HostInfoActivity; this listener
 * does not finish that activity.
 */
package com.dordevel.yizhe.mine;

import android.view.View;

import com.dordevel.yizhe.easemob.chatui.activity.LoginActivityFindPasswd;

class HostInfoFindPasswordClickListener implements View.OnClickListener {
    final HostInfoActivity activity;
    
    HostInfoFindPasswordClickListener(HostInfoActivity hostInfoActivity) {
        this.activity = hostInfoActivity;
    }
    
    @Override 
    public void onClick(View arg0) {
        LoginActivityFindPasswd.launch(activity);
      }
}
