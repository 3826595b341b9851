/*
 * Registers a phone number, or links it to an existing account. It sends the phone, the SMS code,
 * the password and an "old" flag through ApiClient.sendRequest, with no cookie header.
 * RegisterResponseHandler receives the reply. The six-argument register first stores a caller's
 * handler in the field that RegisterResponseHandler reads.
 */
package com.dordevel.yizhe.util.http.request;

import android.app.Activity;

import com.dordevel.yizhe.util.http.ApiClient;

/**
 * 注册或重新关联
 */
public class RegisterApi {
    static String TAG = RegisterApi.class.getSimpleName();
    private static String API_URL = "/doctor/register";

    com.loopj.android.http.JsonHttpResponseHandler handler = null;

    /**
     * 注册
     *
     * @param context
     * @param phone
     * @param code
     * @param isNewUser true 时 old 为 "0"
     */
    public void register(Activity context, String phone, String code, String passwd, boolean isNewUser) {

        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.add("phone", phone);
        params.add("smscode", code);
        params.add("passwd", passwd);
        if (isNewUser) {
            params.add("old", "0");
        } else {
            params.add("old", "1");
        }
        // Sent through sendRequest with no header array, unlike the cookie-bearing calls in this
        // package.
        ApiClient.sendRequest(API_URL, params, new RegisterResponseHandler(this));
    }

    /**
     * The handle stays set on this instance, so later five-argument calls forward to it as well.
     */
    public void register(Activity context, String phone, String code, String passwd, boolean isNewUser, com.loopj.android.http.JsonHttpResponseHandler handle) {
        handler = handle;
        register(context, phone, code, passwd, isNewUser);
    }


}
