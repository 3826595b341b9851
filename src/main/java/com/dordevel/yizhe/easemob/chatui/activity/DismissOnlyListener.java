/*
 * Dialog button handler that only dismisses the dialog and leaves WithdrawActivity as it is.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.DialogInterface;

class DismissOnlyListener implements DialogInterface.OnClickListener {
    final WithdrawActivity activity;

    DismissOnlyListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        arg0.dismiss();
    }

}
