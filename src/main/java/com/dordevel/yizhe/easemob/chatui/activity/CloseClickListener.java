/*
 * Closes WithdrawActivity when the attached view is clicked, with no confirmation.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final WithdrawActivity activity;

    CloseClickListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.finish();
    }

}
