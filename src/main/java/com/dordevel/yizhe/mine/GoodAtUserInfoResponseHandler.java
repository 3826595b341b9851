/*
 * Handles a user-info JSON response for GoodAtActivity. Failure callbacks show the response body
 * as a toast. A success parses the user info, stores it in the profile returned by LoginManager
 * and saves through TokenManager. Null or empty messages are not shown.
 */
package com.dordevel.yizhe.mine;

import android.text.TextUtils;

import com.dordevel.yizhe.login.UserInfo;
import com.dordevel.yizhe.login.UserProfile;
import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.login.nav.TokenManager;
import com.dordevel.yizhe.util.http.AuthJsonHandler;
import com.dordevel.yizhe.widget.ToastUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class GoodAtUserInfoResponseHandler extends AuthJsonHandler {
    final GoodAtActivity activity;

    GoodAtUserInfoResponseHandler(GoodAtActivity goodAtActivity) {
        this.activity = goodAtActivity;
    }

    private void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show(activity, msg);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
            String responseString, Throwable throwable) {
        showToast(responseString);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
            Throwable throwable, JSONArray errorResponse) {
        showToast(errorResponse.toString());
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
            Throwable throwable, JSONObject errorResponse) {
        showToast(errorResponse.toString());
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        // A missing "ret" key counts as 1, so a response without it takes the success branch.
        int ret = response.optInt("ret", 1);
        if (ret != 1) { // fail
            showToast(response.optString("msg"));
        } else { // success
            // When parsing yields null, nothing is stored and no toast is shown.
            UserInfo userInfo = UserProfile.parseUserInfo(response);
            if (userInfo != null) {
                UserProfile profile = LoginManager.getUserProfile();
                profile.setUserInfo(userInfo);
                // Saving runs only after the profile already holds the new user info.
                TokenManager.save(activity);
            }
        }
    }
}
