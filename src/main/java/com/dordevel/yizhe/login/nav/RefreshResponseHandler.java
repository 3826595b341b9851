/*
 * Handles the reply to a token refresh request started by PrefsLoginToken.refresh and reports the
 * outcome through the optional callback. All three failure overloads, and a reply whose ret is not
 * 1, go to reportFailure, which logs and reports false. On success the new token goes into the
 * current user profile, and TokenManager.save persists the profile's token and user info.
 */
package com.dordevel.yizhe.login.nav;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dordevel.yizhe.easemob.chatui.DemoApplication;
import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.login.UserProfile;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class RefreshResponseHandler extends JsonHttpResponseHandler {

    private final LoginToken.RefreshCallback callback;
    final PrefsLoginToken owner;

    RefreshResponseHandler(PrefsLoginToken owner, LoginToken.RefreshCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    private void reportFailure() {
        Log.e(PrefsLoginToken.TAG, "getToken() failed.");
        Log.d("test4124", " refresh token errrrr--------");
        
        if (callback != null) {
            callback.onRefreshed(false);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        reportFailure();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        reportFailure();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        reportFailure();
    }

    @Override
    public void onFinish() {
        Log.i(PrefsLoginToken.TAG, "onFinish");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

        // A reply without ret defaults to 1 and is treated as success.
        int ret = response.optInt("ret",1);
        if (ret != 1) {
            Log.e(PrefsLoginToken.TAG, "openid or access_token or refresh_token is null");
            reportFailure();
        } else {
            JSONObject data;
            try {
            // getJSONObject throws when data is missing or not an object, and the catch turns that
            // into a false result.
            data = response.getJSONObject("data");
            if (data != null) {
                // A data object without token yields an empty string, which is still stored and
                // reported as success.
                String token = data.optString("token", "");
                
                LoginManager.getCurrentUser();
                Log.d("test4124", " refresh token ok--------");
                UserProfile.updateToken(token);
                
                TokenManager.save(DemoApplication.getInstance().getApplicationContext());
                
                if (callback != null) {
                    callback.onRefreshed(true);
                    // Returning here keeps the false report below from also firing.
                    return;
                }
            }
            }
            catch (Exception e) {
            	Log.d("test4124", " refresh token errrrr--------");
            	e.printStackTrace();
            }
            if (callback != null) {
                callback.onRefreshed(false);
            }
        }
    }
}
