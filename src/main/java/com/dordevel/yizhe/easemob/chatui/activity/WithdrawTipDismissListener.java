/*
 * Confirm-button handler for the amount tip built by WithdrawClickListener; it only closes the tip
 * and leaves WithdrawActivity open.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.DialogInterface;

class WithdrawTipDismissListener implements DialogInterface.OnClickListener {
    final WithdrawClickListener owner;

    WithdrawTipDismissListener(WithdrawClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        dialog.dismiss();
    }

}
