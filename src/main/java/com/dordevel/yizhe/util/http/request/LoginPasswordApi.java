/*
 * Signs in with a phone number and password by POSTing them, together with device and version
 * details, to the login endpoint. login fills the form fields, adds a cookie that buildCookie
 * builds from the same device values, and hands the reply to LoginPasswordResponseHandler. That
 * handler forwards the reply to the handler field when it is set. The four-argument login stores a
 * caller's handler first, and the field stays set for later calls on the same instance.
 */
package com.dordevel.yizhe.util.http.request;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.dordevel.yizhe.prefs.AppSettings;
import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.util.AppUtils;
import com.dordevel.yizhe.util.http.ApiClient;
import com.dordevel.yizhe.util.http.ApiConfig;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * post 请求使用密码登录
 */
public class LoginPasswordApi {
    static String TAG = LoginPasswordApi.class.getSimpleName();
    private static String API_URL = "/doctor/loginpasswd";

    com.loopj.android.http.JsonHttpResponseHandler handler = null;

    /**
     * Joins the user agent, device id, platform, server version and device model into one
     * semicolon-separated string. Example: "UA;
     * imei=123;platform=1;server_version=2.0;app_version=X1;". Here app_version is the model
     * alone, while login's form field appends " os" and the release.
     */
    public String buildCookie(Context context) {
        StringBuilder cookie = new StringBuilder(100);
        cookie.append(ApiConfig.userAgent)
                .append("; imei=" + AppUtils.getDeviceId(context))
                .append(";platform=1;")
                .append("server_version=" + LoginManager.getInstance().getUserInfo().getApk_version() + ";")
                .append("app_version=" + Build.MODEL + ";");
        return cookie.toString();
    }

    /**
     * 登录
     *
     * @param context
     * @param phone
     * @param passwd
     */
    public void login(Activity context, String phone, String passwd) {

        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.add("phone", phone);
        params.add("passwd", passwd);
        params.add("imei", AppUtils.getDeviceId(context));
        params.add("platform", "1");
        // Example: maker "Acme", model "X1", release "9" and version code 12 give "Acme X1 os9
        // code:12".
        params.add("user_agent", Build.MANUFACTURER + " " + Build.MODEL + " os" + Build.VERSION.RELEASE + " code:" + AppSettings.VERSION_CODE);
        params.add("server_version", LoginManager.getInstance().getUserInfo().getApk_version());
        params.add("app_version", Build.MODEL + " os" + Build.VERSION.RELEASE);
        Header cookieHeader = new BasicHeader("Cookie", buildCookie(context));
        final Header[] headers = {cookieHeader};

        ApiClient.sendPostJson(API_URL, headers, params, new LoginPasswordResponseHandler(this));
    }

    /**
     * Assign the handler before delegating, because the response handler reads the field only when
     * the reply arrives.
     */
    public void login(Activity context, String phone, String passwd, com.loopj.android.http.JsonHttpResponseHandler handle) {
        handler = handle;
        login(context, phone, passwd);
    }


}
