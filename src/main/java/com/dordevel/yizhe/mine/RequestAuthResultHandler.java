package com.dordevel.yizhe.mine;

import android.util.Log;

import com.dordevel.yizhe.util.http.AuthJsonHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the final authentication submission; the activity's user status is set to true only when
 * "ret" is 1.
 */
class RequestAuthResultHandler extends AuthJsonHandler {
	
    final RequestAuthenticationActivity activity;
    RequestAuthResultHandler(RequestAuthenticationActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		// 解析返回错误信息
		int code = response.optInt("ret", 1);
		// "ret" defaults to 1, so a reply without it counts as success.
		if (code != 1){
			Log.e(RequestAuthenticationActivity.TAG, "openid or access_token or refresh_token is null");
			handleTokenFailure();
			return;
		}
		
		activity.setupUserStatus(true);
	}
	
/**
 * Every failure path, HTTP errors included, sets the status to false.
 */
private void handleTokenFailure() {
	activity.setupUserStatus(false);
	Log.e(RequestAuthenticationActivity.TAG, "getToken() failed.");
}

	@Override
	public void onFinish() {
		Log.i(RequestAuthenticationActivity.TAG, "onFinish");
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString,
			Throwable throwable) {
		handleTokenFailure();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONArray errorResponse) {
		handleTokenFailure();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		handleTokenFailure();
	}
}
