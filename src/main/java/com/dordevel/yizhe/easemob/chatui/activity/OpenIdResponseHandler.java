/*
 * Handles the user info response for an open id and reports a name to the group listener. Each
 * failure handler, and each path through onSuccess, ends in exactly one onUserInfoLoaded call. The
 * failure cases are an HTTP failure, a ret other than 1, a parse error, an empty list and a null
 * first entry, and all of them go through fallbackLogin.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.util.Log;

import com.dordevel.yizhe.util.http.AuthJsonHandler;
import com.dordevel.yizhe.util.http.model.SimpleUserInfo;
import com.dordevel.yizhe.util.http.request.UsersInfoLoader;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class OpenIdResponseHandler extends AuthJsonHandler {
    final MainActivity.GroupListener parent;

    private final String openId;
    private final String accessToken;

    OpenIdResponseHandler(MainActivity.GroupListener groupListener, String openId1, String accessToken1){
        parent = groupListener;
        openId = openId1;
        accessToken = accessToken1;
    }
    
    private void fallbackLogin() {
        // The fallback passes the access token in the name position, followed by the open id and
        // access token.
        parent.onUserInfoLoaded(accessToken, openId, accessToken);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        fallbackLogin();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        fallbackLogin();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        fallbackLogin();
    }

    @Override
    public void onFinish() {
        Log.i("MainActivity", "onFinish");
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        // A missing ret counts as success, as in TokenLoginResponseHandler; any value other than 1
        // takes the fallback.
        int ret = response.optInt("ret", 1);
        if (ret != 1) {
            Log.e("MainActivity", "openid or access_token or refresh_token is null");
            fallbackLogin();
            return;
        }

        ArrayList<SimpleUserInfo> infos = null;
        try {
            // A thrown exception is printed and leaves infos null.
            infos = UsersInfoLoader.parseUsersInfo(response);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A parse failure or an empty list takes the fallback.
        if (infos == null || !(infos.size() > 0)) {
            fallbackLogin();
            return;
        }

        // Only the first entry is used, and its name is reported; for a list of two users, the
        // first user's name is passed on.
        SimpleUserInfo simpleUserInfo = infos.get(0);
        if (simpleUserInfo == null) {
            fallbackLogin();
            return;
        }
        parent.onUserInfoLoaded(simpleUserInfo.name, openId, accessToken);
    }
}
