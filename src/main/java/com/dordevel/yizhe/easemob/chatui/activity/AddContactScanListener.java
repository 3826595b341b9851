/*
 * Click listener that passes its add-contact activity to MipcaActivityCapture.start on every
 * click, whichever view was clicked.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

import com.dordevel.yizhe.scan.MipcaActivityCapture;

class AddContactScanListener implements View.OnClickListener {
    final AddContactActivity activity;

    AddContactScanListener(AddContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        MipcaActivityCapture.start(activity);
    }
}
