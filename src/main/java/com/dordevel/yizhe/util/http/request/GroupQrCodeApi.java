/*
 * Requests the QR code link for a group. Building an instance sends the request at once, with the
 * given id as "conid", an "url" flag of "1" and a single cookie header. QrCodeResponseHandler
 * receives the reply. It forwards the reply to the handler field when that is set; otherwise it
 * checks "ret" and calls parseQrCodeUrl. The constructor assigns the field before sending, so the
 * callback already sees it when the reply arrives.
 */
package com.dordevel.yizhe.util.http.request;

import android.app.Activity;

import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.login.UserInfo;
import com.dordevel.yizhe.login.UserProfile;
import com.dordevel.yizhe.util.DateTimeUtils;
import com.dordevel.yizhe.util.http.ApiClient;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

public class GroupQrCodeApi {
    static String TAG = GroupQrCodeApi.class.getSimpleName();
    private static String GROUP_QRCODE_URL = "/doctor/groupqrcode";

    com.loopj.android.http.JsonHttpResponseHandler handler = null;

    /**
     * The handle is stored before the request goes out. A null handle leaves replies to
     * QrCodeResponseHandler's own fallback: a toast plus a log line on failure.
     */
    public GroupQrCodeApi(Activity context, String uid, com.loopj.android.http.JsonHttpResponseHandler handle) {
        handler = handle;
        requestQrCode(context, uid);
    }

    /**
     * Cookie for group requests: the auth token's version string, or an empty cookie when the
     * lookup throws or yields a blank value.
     */
    public static String getCookie() {
        UserProfile tmpProfile = LoginManager.getInstance();
        String ret = null;
        try {
            ret = tmpProfile.getAuthToken().getCookie();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (DateTimeUtils.isBlank(ret)) {
            ret = "";
        }

        return ret;
    }

    /**
     * 解析返回的二维码url
     * @param response
     */
    public static String parseQrCodeUrl(JSONObject response) {
        UserInfo uinfo = new UserInfo();
        String qrUrl = "";
        try {
            // getJSONObject throws when "data" is missing or is not an object, so that case ends
            // in the catch and the result stays empty. Example: {"data":{"url":"u"}} returns "u",
            // and {"data":{}} returns "".
            JSONObject data = response.getJSONObject("data");
            if (data != null) {
                qrUrl = data.optString("url", "");
            }
        } catch (Exception jsone) {
            jsone.printStackTrace();
        }

        return qrUrl;
    }

    /**
     * 请求群二维码url
     */
    public void requestQrCode(Activity context, String groupid) {

        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.add("url", "1");
        params.add("conid", groupid);

        // Each request carries exactly one header, the cookie. When getCookie finds nothing usable
        // it sends an empty value rather than omitting the header.
        Header cookieHeader = new BasicHeader("Cookie", getCookie());
        final Header[] headers = {cookieHeader};

        ApiClient.sendJsonRequest(GROUP_QRCODE_URL, headers, params, new QrCodeResponseHandler(this, context));
    }
}
