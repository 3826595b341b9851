/*
 * Requests a fresh login token by POSTing an empty form with a single cookie header built from the
 * stored auth token. refreshToken sends the request, and RefreshTokenResponseHandler receives the
 * reply. That handler forwards the reply to the handler field when it is set; otherwise it checks
 * "ret" and calls parseRefreshResponse. The overload that takes a handle stores it in that field
 * before sending.
 */
package com.dordevel.yizhe.util.http.request;

import android.util.Log;

import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.login.UserProfile;
import com.dordevel.yizhe.util.DateTimeUtils;
import com.dordevel.yizhe.util.http.ApiClient;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 刷新token
 */
public class RefreshTokenApi {
    static String TAG = RefreshTokenApi.class.getSimpleName();
    private static String API_URL = "/doctor/rftoken";

    /**
     * Package-private so RefreshTokenResponseHandler can read it when the reply arrives. While it
     * is null, replies are only logged or parsed here.
     */
    com.loopj.android.http.JsonHttpResponseHandler handler = null;

    public RefreshTokenApi() {
        super();
    }

    /**
     * 解析刷新token的返回
     *
     * @param response
     */
    void parseRefreshResponse(JSONObject response) {
        try {
            // getJSONObject throws JSONException when "data" is absent, and the catch below
            // handles that. Inside "data", a missing token, logintype or uid reads as "", 0 or "".
            JSONObject data = response.getJSONObject("data");
            if (data != null) {
                String token = data.optString("token", "");
                int type = data.optInt("logintype", 0);
                String uid = data.optString("uid", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the auth token's XG token as the whole cookie, or an empty cookie when that value
     * is blank. Unlike GroupQrCodeApi.getCookie, errors from the token
     * lookup are not caught and reach the caller of refreshToken.
     */
    private String buildRefreshCookie() {
        UserProfile tmpProfile = LoginManager.getInstance();
        String ret = tmpProfile.getAuthToken().getSessionCookie();

        if (DateTimeUtils.isBlank(ret)) {
            ret = "";
        }

        return ret;
    }

    /**
     * 刷新token
     */
    public void refreshToken() {

        // The form stays empty, so the request carries only the cookie header.
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();

        // buildRefreshCookie runs before the send. An exception from the token lookup therefore
        // leaves refreshToken without sending anything.
        Header cookieHeader = new BasicHeader("Cookie", buildRefreshCookie());
        final Header[] headers = {cookieHeader};

        Log.d("test4124", " refresh token--------");
        ApiClient.sendPostJson(API_URL, headers, params, new RefreshTokenResponseHandler(this));
    }

    /**
     * Store the handle first. It stays on this instance, so later no-argument refreshToken calls
     * also forward to it.
     */
    public void refreshToken(com.loopj.android.http.JsonHttpResponseHandler handle) {
        handler = handle;
        refreshToken();
    }


}
