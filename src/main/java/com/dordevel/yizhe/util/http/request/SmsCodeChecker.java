/*
 * Checks a phone number and SMS code against the server by sending both as parameters. The reply
 * goes to an SmsCodeHandler, which reads this object's callback.
 */
package com.dordevel.yizhe.util.http.request;

import android.app.Activity;

import com.dordevel.yizhe.util.http.ApiClient;

public class SmsCodeChecker {


    static String TAG = SmsCodeChecker.class.getSimpleName();

    private static String apiPath = "/doctor/checksmscode";
    /**
     * Null unless checkSmsCodeWithCallback sets it; the handler forwards to it when present, and
     * otherwise logs failures or toasts an error reply.
     */
    com.loopj.android.http.JsonHttpResponseHandler callback = null;

    public SmsCodeChecker() {
    }

    /**
     * 校验短信验证码
     * @param context
     * @param phone
     * @param code
     */
    public void checkSmsCode(Activity context, String phone, String code) {
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();

        params.add("phone", phone);
        params.add("smscode", code);

        ApiClient.sendRequest(apiPath, params, new SmsCodeHandler(this, context));
    }

    public void checkSmsCodeWithCallback(Activity context, String phone, String code, com.loopj.android.http.JsonHttpResponseHandler handler) {
        callback = handler;
        checkSmsCode(context, phone, code);
    }

}
