/*
 * Handles a verification reply for HostInfoActivity. On a success with ret 1, it reads data.url
 * and, if that URL is not blank, hands it to the activity's fetchUrl. Every failure callback, a
 * ret other than 1 and any exception while reading the data dismiss loadingDialog4, show a
 * "verification failed, please re-enter" toast and log an error. The success path does not dismiss
 * the dialog here.
 */
package com.dordevel.yizhe.mine;

import android.util.Log;

import com.dordevel.yizhe.util.DateTimeUtils;
import com.dordevel.yizhe.util.http.AuthJsonHandler;
import com.dordevel.yizhe.widget.ToastUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class HostInfoVerifyResponseHandler extends AuthJsonHandler  {
    final HostInfoActivity activity;
    
    HostInfoVerifyResponseHandler(HostInfoActivity hostInfoActivity) {
        this.activity = hostInfoActivity;
    }
    
    /**
     * The field is set to null after dismissal so that a later call skips the dismiss.
     */
    private void showVerifyError() {
        if (activity.loadingDialog4 != null) {
            activity.loadingDialog4.dismiss();
            activity.loadingDialog4 = null;
        }
        ToastUtil.show(activity, "验证失败，请重新输入");
        Log.e(HostInfoActivity.TAG, "getToken() failed.");
    }
    
    @Override
    public void onFailure(int statusCode, Header[] headers,
            String responseString, Throwable throwable) {
        showVerifyError();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
            Throwable throwable, JSONArray errorResponse) {
        showVerifyError();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
            Throwable throwable, JSONObject errorResponse) {
        showVerifyError();
    }

    @Override
    public void onFinish() {
        Log.i(HostInfoActivity.TAG, "onFinish");
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        int ret = response.optInt("ret", 1);
        if (ret != 1) { // fail
            Log.e(HostInfoActivity.TAG, "openid or access_token or refresh_token is null");
            showVerifyError();
        } else { // success
            try {
                // Throws when "data" is missing; the catch below reports it as a verify error.
                JSONObject data = response.getJSONObject("data");
                if (data != null) {
                    // A missing url becomes an empty string instead of throwing, so it never
                    // reaches the catch; a blank url is neither fetched nor reported.
                    String url = data.optString("url","");
                    if (!DateTimeUtils.isBlank(url)) {
                        activity.fetchUrl(url);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                showVerifyError();
            }
        }
    }
}
