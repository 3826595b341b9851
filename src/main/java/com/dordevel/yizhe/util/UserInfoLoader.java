/*
 * Starts a user-info request through the http.request loader, which must be fully qualified since
 * it shares this class's simple name, wrapping the caller's UserInfoCallback in a
 * UserInfoResponseHandler.
 */
package com.dordevel.yizhe.util;

import android.app.Activity;

import com.dordevel.yizhe.login.UserInfo;

public class UserInfoLoader {
	public void loadUserInfo(Activity activity, String userId, UserInfoCallback callback) {
		com.dordevel.yizhe.util.http.request.UserInfoLoader loader = new com.dordevel.yizhe.util.http.request.UserInfoLoader();
		loader.fetchUserInfoWithCallback(activity, userId, new UserInfoResponseHandler(this, callback));
	}
	
	public interface UserInfoCallback {
		
		void onUserInfo(UserInfo userInfo);
	}
	
}
