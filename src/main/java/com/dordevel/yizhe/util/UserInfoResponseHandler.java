/*
 * Handles the user-info response: on success it checks the ret code, parses the user and hands it
 * to the callback. Every failure path goes to reportFailure, which does nothing, so the caller
 * simply gets no callback.
 */
package com.dordevel.yizhe.util;

import com.dordevel.yizhe.login.UserInfo;
import com.dordevel.yizhe.util.http.AuthJsonHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The callback fires only when ret is 1, "data" exists and parsing yields a non-null user.
 */
class UserInfoResponseHandler extends AuthJsonHandler {

	/**
	 * Last user parsed by onSuccess.
	 */
	private UserInfo userInfo;
	private final UserInfoLoader.UserInfoCallback callback;
	final UserInfoLoader outerLoader;
	
	UserInfoResponseHandler(UserInfoLoader outerLoader, UserInfoLoader.UserInfoCallback callback) {
		super();
		this.outerLoader = outerLoader;
		this.callback = callback;
	}

	private void reportFailure() {
		
	}
		
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseText, Throwable throwable) {
		reportFailure();

	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
		reportFailure();
		
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		reportFailure();
		
	}

	@Override
	public void onFinish() {
		
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		
		// A missing "ret" counts as 1, which is treated as success, as in the other handlers.
		int ret = response.optInt("ret", 1);
		
		switch (ret) {
		case 1:
			try {
				// getJSONObject throws when "data" is missing, so that case lands in the catch
				// rather than the null check.
				JSONObject data = response.getJSONObject("data");
				if (data != null) {
					// The whole response, not data, is passed to parseUserInfo.
					userInfo = com.dordevel.yizhe.util.http.request.UserInfoLoader.parseUserInfo(response);
					if(userInfo != null) {
						callback.onUserInfo(userInfo);
					}
				}
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			break;
			
			default:
				// Any ret other than 1 counts as a failure.
				reportFailure();
				break;
			
		}
		
	}

}
