/*
 * Closes the GroupQrCodeActivity it was built with when its view is clicked, by calling finish on
 * it.
 */
package com.dordevel.yizhe.mine;

import android.view.View;

class GroupQrCodeCloseClickListener implements View.OnClickListener {
    final GroupQrCodeActivity activity;

    GroupQrCodeCloseClickListener(GroupQrCodeActivity groupQrCodeActivity) {
        this.activity = groupQrCodeActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
