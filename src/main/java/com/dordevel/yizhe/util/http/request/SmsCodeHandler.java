/*
 * Receives the reply to an SmsCodeChecker check. Each failure overload and onSuccess forward to
 * the owner's callback when one is set. Without a callback, failures are only logged, and a
 * success whose "ret" is not 1 is shown to the user as a toast of the raw JSON. Unlike the
 * user-info handlers, this class extends the library handler directly, so onSuccess receives the
 * response headers and forwards them.
 */
package com.dordevel.yizhe.util.http.request;

import android.app.Activity;
import android.util.Log;

import com.dordevel.yizhe.widget.ToastUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class SmsCodeHandler extends com.loopj.android.http.JsonHttpResponseHandler {

    final SmsCodeChecker owner;
    /**
     * Used only as the context for the toast on the no-callback path.
     */
    private final Activity activity;

    SmsCodeHandler(SmsCodeChecker owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    private void logTokenFailure() {
        Log.e(SmsCodeChecker.TAG, "getToken() failed.");
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          String responseString, Throwable throwable) {
        if(owner.callback != null) {
            owner.callback.onFailure(statusCode, headers, responseString, throwable);
        } else {
            logTokenFailure();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          Throwable throwable, JSONArray errorResponse) {
        if(owner.callback != null) {
            owner.callback.onFailure(statusCode, headers, throwable, errorResponse);
        } else {
            logTokenFailure();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          Throwable throwable, JSONObject errorResponse) {
        if(owner.callback != null) {
            owner.callback.onFailure(statusCode, headers, throwable, errorResponse);
        } else {
            logTokenFailure();
        }
    }

    @Override
    public void onFinish() {
        Log.i(SmsCodeChecker.TAG, "onFinish");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Log.i(SmsCodeChecker.TAG, "onSuccess:" + response.toString());
        if(owner.callback != null) {
            owner.callback.onSuccess(statusCode, headers, response);
        } else {
            // A missing "ret" defaults to 1 and counts as success, so no toast is shown.
            int ret = response.optInt("ret", 1);
            if(ret != 1){
                Log.e(SmsCodeChecker.TAG, "openid or access_token or refresh_token is null");
                // An exception from the toast is printed and swallowed, so it does not escape the
                // response callback.
                try {
                    ToastUtil.show(activity, response.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
