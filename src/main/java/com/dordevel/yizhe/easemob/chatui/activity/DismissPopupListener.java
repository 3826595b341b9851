/*
 * Click handler that closes SettingAbout's call dialog without placing a call.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

class DismissPopupListener implements View.OnClickListener {
    final SettingAbout outer;

    DismissPopupListener(SettingAbout about) {
        outer = about;
    }

    @Override
    public void onClick(View v) {
        outer.callDialog.dismiss();
    }

}
