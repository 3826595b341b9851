/*
 * Dialog button handler that logs the user out: it dismisses the dialog, clears the activity's
 * logoutDialog reference, logs out through TokenManager, opens LoginActivity and finishes
 * MainActivity.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.dordevel.yizhe.login.nav.TokenManager;

class LogoutClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    LogoutClickListener(MainActivity mainActivity){
        activity = mainActivity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.logoutDialog = null;
        TokenManager.logout(activity);
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }
}
