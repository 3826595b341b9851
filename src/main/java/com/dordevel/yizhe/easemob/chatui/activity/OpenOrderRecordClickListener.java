/*
 * Opens OrderRecordActivity from WithdrawActivity on click, passing null as the second argument of
 * its start method.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

class OpenOrderRecordClickListener implements View.OnClickListener {
    final WithdrawActivity activity;

    OpenOrderRecordClickListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        OrderRecordActivity.start(activity, null);
    }

}
