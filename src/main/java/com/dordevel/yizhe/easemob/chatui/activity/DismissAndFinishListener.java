/*
 * Dialog button handler that first dismisses the dialog and then finishes WithdrawActivity.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.DialogInterface;

class DismissAndFinishListener implements DialogInterface.OnClickListener {
    final WithdrawActivity activity;

    DismissAndFinishListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }

}
