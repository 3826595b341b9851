/*
 * Click handler that opens a fixed web page inside WebContainerActivity from SettingAbout, passing
 * the two flags the helper takes.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

import com.dordevel.yizhe.util.WebContainerActivity;

class OpenWebsiteListener implements View.OnClickListener {
    final SettingAbout outer;

    OpenWebsiteListener(SettingAbout about) {
        outer = about;
    }

    @Override
    public void onClick(View v) {
        WebContainerActivity.open(outer, "http://www.vendor.example", false, true);
    }

}
