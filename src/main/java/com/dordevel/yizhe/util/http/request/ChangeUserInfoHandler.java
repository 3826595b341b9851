/*
 * Receives the reply to a ChangeUserInfoRequest submission. Each failure overload and onSuccess
 * forward to the owner's callback when one is set. Otherwise failures only log an error, and a
 * success only checks the "ret" field. The handler reads owner.callback when the reply arrives,
 * not when the handler is built.
 */
package com.dordevel.yizhe.util.http.request;

import android.util.Log;

import com.dordevel.yizhe.util.http.AuthJsonHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class ChangeUserInfoHandler extends AuthJsonHandler {

    /**
     * Shared with ChangeUserInfoRequest, whose callback field decides between forwarding the reply
     * and logging it.
     */
    final ChangeUserInfoRequest owner;
    /**
     * The request headers given at construction, which hold only the Cookie header; onSuccess
     * passes these to the callback because its own signature carries no response headers.
     */
    private final Header[] headers;

    ChangeUserInfoHandler(ChangeUserInfoRequest owner, Header[] headers) {
        this.owner = owner;
        this.headers = headers;
    }

    private void logTokenFailure() {
        Log.e(ChangeUserInfoRequest.TAG, "getToken() failed.");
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
        Log.i(ChangeUserInfoRequest.TAG, "onFinish");
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        Log.i(ChangeUserInfoRequest.TAG, "onSuccess:" + response.toString());
        if(owner.callback != null) {
            owner.callback.onSuccess(statusCode, headers, response);
        } else {
            // A missing "ret" counts as 1, so only an explicit other value is logged as an error.
            int ret = response.optInt("ret", 1);
            if(ret != 1){
                Log.e(ChangeUserInfoRequest.TAG, "openid or access_token or refresh_token is null");
                logTokenFailure();
            }
        }
    }
}
