/*
 * Cancel button of the popup: it only closes activity.popupDialog and makes no group call.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final GroupDetailsActivity activity;

    DismissDialogClickListener(GroupDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupDialog.dismiss();
    }
}
