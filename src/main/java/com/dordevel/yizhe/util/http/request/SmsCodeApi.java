/*
 * Asks the server to send a verification SMS. requestSmsCode sends only the phone number through
 * ApiClient.sendRequest, with no cookie, and SmsCodeResponseHandler receives the reply.
 */
package com.dordevel.yizhe.util.http.request;

import android.app.Activity;

import com.dordevel.yizhe.util.http.ApiClient;

public class SmsCodeApi {
    static String TAG = SmsCodeApi.class.getSimpleName();
    private static String API_URL = "/doctor/smscode";

    com.loopj.android.http.JsonHttpResponseHandler handler = null;


    /**
     * 获取验证码
     *
     * @param context
     * @param phone
     */
    public void requestSmsCode(Activity context, String phone) {

        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.add("phone", phone);
        ApiClient.sendRequest(API_URL, params, new SmsCodeResponseHandler(this));
    }

    /**
     * Stores the handle first, so the response handler, which reads the field when the reply
     * arrives, forwards the reply to it.
     */
    public void requestSmsCode(Activity context, String phone, com.loopj.android.http.JsonHttpResponseHandler handle) {
        handler = handle;
        requestSmsCode(context, phone);
    }


}
