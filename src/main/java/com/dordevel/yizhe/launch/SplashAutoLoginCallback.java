package com.dordevel.yizhe.launch;

import android.util.Log;

import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.login.UserProfile;
import com.dordevel.yizhe.login.nav.LoginToken;
import com.dordevel.yizhe.login.nav.TokenManager;

/**
 * Splash auto-login result.
 */
class SplashAutoLoginCallback implements TokenManager.LoginCallback {
    final SplashActivity activity;

    SplashAutoLoginCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess() {
        Log.i(SplashActivity.TAG, "autoLogin(): success");

        final UserProfile profile = LoginManager.getUserProfile();
        LoginToken token = profile.getAuthToken();
        // Message 1 goes to splashHandler only when the profile holds a token. A null token starts
        // the app after 2000 ms, as a failed login does.
        if(token != null) {
            this.activity.splashHandler.sendMessage(this.activity.splashHandler.obtainMessage(1));
        } else {
            activity.startAfterDelay(2000);
        }
    }

    @Override
    public void onLoginFailure() {
        Log.i(SplashActivity.TAG, "autoLogin(): failed");
        // A failed login starts the app after 2000 ms.
        activity.startAfterDelay(2000);
    }

}
