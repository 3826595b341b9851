/*
 * Click handler that places a phone call to a fixed number through SettingAbout, then closes that
 * screen's call dialog.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class CallHotlineListener implements View.OnClickListener {
    final SettingAbout outer;

    CallHotlineListener(SettingAbout about) {
        outer = about;
    }

    @Override
    public void onClick(View v) {
        // ACTION_CALL dials at once instead of opening the dialer, so the app needs call
        // permission.
        Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:400-555-0100"));
        outer.startActivity(call);
        outer.callDialog.dismiss();
    }

}
