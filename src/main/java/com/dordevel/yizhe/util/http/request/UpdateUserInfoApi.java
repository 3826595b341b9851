/*
 * Sends a new avatar value for the signed-in user. updateHead puts the value under "head",
 * attaches a cookie from UserInfoLoader.buildCookie and POSTs through ApiClient.sendPostJson.
 * UpdateUserInfoResponseHandler receives the reply. parseUpdateResponse reads data.url from a
 * reply and returns nothing.
 */
package com.dordevel.yizhe.util.http.request;

import android.app.Activity;

import com.dordevel.yizhe.util.http.ApiClient;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

/**
 * 上传头像
 *
 */
public class UpdateUserInfoApi {
    static String TAG = UpdateUserInfoApi.class.getSimpleName();
    private static String API_URL = "/doctor/updateuserinfo";

    com.loopj.android.http.JsonHttpResponseHandler handler = null;

    /**
     * 解析返回的url
     *
     * @param response
     */
    final void parseUpdateResponse(JSONObject response) {

        try {
            // getJSONObject throws when "data" is absent. The catch prints the trace and the
            // method returns normally.
            JSONObject data = response.getJSONObject("data");
            if (data != null) {
                String sUrl = data.optString("url", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getCookie() {
        return UserInfoLoader.buildCookie();
    }

    /**
     * 更新头像
     */
    public void updateHead(Activity context, String head) {

        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("head", head);

        // Each update carries exactly one header, the cookie.
        Header cookieHeader = new BasicHeader("Cookie", getCookie());
        final Header[] headers = {cookieHeader};

        // Replies go to UpdateUserInfoResponseHandler, which receives this API and the activity.
        ApiClient.sendPostJson(API_URL, headers, params, new UpdateUserInfoResponseHandler(this, context));
    }

    /**
     * Stores the handle before sending. It stays on this instance, so later two-argument calls use
     * it too.
     */
    public void updateHead(Activity context, String head, com.loopj.android.http.JsonHttpResponseHandler handle) {
        handler = handle;
        updateHead(context, head);
    }


}
