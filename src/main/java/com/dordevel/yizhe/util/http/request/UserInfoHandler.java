/*
 * Receives the reply to a UserInfoLoader fetch. Failure overloads and onSuccess forward to the
 * owner's callback when one is set. Otherwise failures are logged, and a successful reply with
 * "ret" 1 is parsed through UserInfoLoader.parseUserInfo. The callback field is read when the
 * reply arrives.
 */
package com.dordevel.yizhe.util.http.request;

import android.util.Log;

import com.dordevel.yizhe.util.http.AuthJsonHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class UserInfoHandler extends AuthJsonHandler {

    final UserInfoLoader owner;
    /**
     * The Cookie header sent with the request; onSuccess hands it to the callback because its own
     * signature has no response headers.
     */
    private final Header[] headers;

    UserInfoHandler(UserInfoLoader owner, Header[] headers) {
        this.owner = owner;
        this.headers = headers;
    }

    private void logTokenFailure() {
        Log.e(UserInfoLoader.TAG, "getToken() failed.");
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          String responseString, Throwable throwable) {
        // Every failure overload checks the callback the same way, so setting it sends every
        // outcome to one handler supplied by the caller.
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
        Log.i(UserInfoLoader.TAG, "onFinish");
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        // 响应中带有密码，不输出内容
        Log.i(UserInfoLoader.TAG, "onSuccess");
        if(owner.callback != null) {
            owner.callback.onSuccess(statusCode, headers, response);
        } else {
            // A missing "ret" is treated as 1, so a reply without it is still parsed.
            int ret = response.optInt("ret", 1);
            if(ret != 1){
                Log.e(UserInfoLoader.TAG, "openid or access_token or refresh_token is null");
                logTokenFailure();
            } else {
                UserInfoLoader.parseUserInfo(response);
            }
        }
    }
}
