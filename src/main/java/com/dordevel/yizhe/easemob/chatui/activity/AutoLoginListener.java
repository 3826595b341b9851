/*
 * Logs the result of an automatic token login for MainActivity; on success it also reads the
 * current profile and requests its auth token, and on failure it only logs.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.util.Log;

import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.login.UserProfile;
import com.dordevel.yizhe.login.nav.TokenManager;

class AutoLoginListener implements TokenManager.LoginCallback {
    final MainActivity activity;

    AutoLoginListener(MainActivity mainActivity){
        activity = mainActivity;
    }
    
    @Override
    public void onLoginSuccess() {
        Log.i("MainActivity", "autoLogin(): success");

        UserProfile profile = LoginManager.getProfile();
        // The auth token is requested here, but its value is not stored.
        profile.getAuthToken();
    }

    @Override
    public void onLoginFailure() {
        Log.i("MainActivity", "autoLogin(): failed");
    }
}
