/*
 * Dialog button handler that closes the dialog and asks WithdrawActivity to check the withdraw
 * status again for the logged-in user.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.DialogInterface;

import com.dordevel.yizhe.login.LoginManager;

class DismissAndReloadListener implements DialogInterface.OnClickListener {
    final WithdrawActivity activity;

    DismissAndReloadListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The uid is fetched from LoginManager at click time, so user info must be present then.
        activity.checkWithdrawStatus(LoginManager.getInstance().getUserInfo().get_uid());
    }

}
