/*
 * Receives a user-info reply for UsersInfoLoader through AuthJsonHandler. Failures go to the
 * owner's callback when it is set and are otherwise logged. A success is handed to the callback
 * together with the headers given at construction. Without a callback, a "ret" of 1, or no "ret"
 * at all, runs UsersInfoLoader.parseUsersInfo, and a throw from it is logged as a failure.
 */
package com.dordevel.yizhe.util.http.request;

import android.util.Log;

import com.dordevel.yizhe.util.http.AuthJsonHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class TokenLoginResponseHandler extends AuthJsonHandler {
    final UsersInfoLoader owner;
    /**
     * This onSuccess variant has no header argument, so these headers from construction are what
     * the callback receives on success.
     */
    private final Header[] headers;

    TokenLoginResponseHandler(UsersInfoLoader owner, Header[] headers) {
        this.owner = owner;
        this.headers = headers;
    }

    private void logTokenFailure() {
        Log.e(UsersInfoLoader.TAG, "getToken() failed.");
    }

    /**
     * Here the parameter named headers hides the field, so failures forward the headers passed
     * into this call.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers,
                          String responseString, Throwable throwable) {
        if (owner.callback != null) {
            owner.callback.onFailure(statusCode, headers, responseString, throwable);
        } else {
            logTokenFailure();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                          JSONArray errorResponse) {
        if (owner.callback != null) {
            owner.callback.onFailure(statusCode, headers, throwable, errorResponse);
        } else {
            logTokenFailure();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                          JSONObject errorResponse) {
        if (owner.callback != null) {
            owner.callback.onFailure(statusCode, headers, throwable, errorResponse);
        } else {
            logTokenFailure();
        }
    }

    @Override
    public void onFinish() {
        Log.i(UsersInfoLoader.TAG, "onFinish");
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        Log.i(UsersInfoLoader.TAG, "onSuccess:" + response.toString());
        if (owner.callback != null) {
            owner.callback.onSuccess(statusCode, headers, response);
        } else {
            // Example: {"ret":0} is logged twice as a failure, while {} or {"ret":1} goes on to
            // parseUsersInfo.
            int ret = response.optInt("ret", 1);
            if (ret != 1) {
                Log.e(UsersInfoLoader.TAG, "openid or access_token or refresh_token is null");
                logTokenFailure();
            } else {
                // The catch keeps a body that parseUsersInfo cannot handle from escaping the
                // callback, and logs it like a rejected "ret".
                try {
                    UsersInfoLoader.parseUsersInfo(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    logTokenFailure();
                }
            }
        }
    }
}
