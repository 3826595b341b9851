/*
 * Handles the user-info lookup reply for UserInfoActivity. When "ret" is 1 and a "data" object is
 * present, it parses the whole response through UserInfoLoader into activity.userInfo and calls
 * bindUserInfo. Any other "ret", and every HTTP failure, only logs an error and leaves the screen
 * as it was.
 */
package com.dordevel.yizhe.mine;

import android.util.Log;

import com.dordevel.yizhe.util.http.AuthJsonHandler;
import com.dordevel.yizhe.util.http.request.UserInfoLoader;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class UserInfoLookupHandler extends AuthJsonHandler {
    final UserInfoActivity activity;
    UserInfoLookupHandler(UserInfoActivity activity) {
        this.activity = activity;
    }
	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		// 解析返回错误信息
		int code = response.optInt("ret", 1);
		// As in the other handlers, a reply without "ret" is taken as success.
		if (code != 1){
			Log.e(UserInfoActivity.TAG, "openid or access_token or refresh_token is null");
			handleUserNotFound();
			return;
		}

		// A missing or non-object "data" makes getJSONObject throw; the exception is only printed,
		// and bindUserInfo is skipped.
		try {
			JSONObject info = response.getJSONObject("data");
			if (info != null) {
				activity.userInfo = UserInfoLoader.parseUserInfo(response);
			} 
			
			if (activity.userInfo != null) {
				activity.bindUserInfo();
			}
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private void handleUserNotFound() {
		Log.e("test", " cannot find this user");
	}

	@Override
	public void onFinish() {
		Log.i(UserInfoActivity.TAG, "onFinish");
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString,
			Throwable throwable) {
		handleUserNotFound();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONArray errorResponse) {
		handleUserNotFound();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		handleUserNotFound();

	}
}
