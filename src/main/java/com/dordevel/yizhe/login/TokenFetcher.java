/*
 * Requests user info for the uid of the current profile's auth token, and passes the reply to
 * TokenCallbackHandler. The context must be an Activity and the profile must already hold a token.
 */
package com.dordevel.yizhe.login;

import android.app.Activity;
import android.content.Context;

import com.dordevel.yizhe.util.http.request.UserInfoLoader;

public class TokenFetcher {
    static final String TAG = TokenFetcher.class.getSimpleName();

    public void requestToken(Context ctx) {
        // 请求用户资料
        UserInfoLoader ul = new UserInfoLoader();
        Activity act = (Activity)ctx;
        UserProfile tmpProfile = LoginManager.getUserProfile();
        String uid = tmpProfile.getAuthToken().getUserId();
        ul.fetchUserInfoWithCallback(act, uid,new TokenCallbackHandler(this,ctx));

    }
}
