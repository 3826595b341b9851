/*
 * Click handler that asks the SettingAbout screen it was built with to show its call dialog.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

class AboutItemClickListener implements View.OnClickListener {
    final SettingAbout outer;

    AboutItemClickListener(SettingAbout about) {
        outer = about;
    }

    @Override
    public void onClick(View v) {
        outer.showCallDialog();
    }

}
