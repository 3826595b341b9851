package com.dordevel.yizhe.util;

import android.app.Activity;

import com.dordevel.yizhe.login.UserInfo;
import com.dordevel.yizhe.util.http.request.UserInfoRequest;

/**
 * Fetches a user's info and hands it to the callback only on success.
 */
public class UserInfoLoader {
	public void loadUserInfo(Activity activity, String userId, UserInfoCallback callback) {
		UserInfoRequest loader = new UserInfoRequest();
		loader.fetchUserInfoWithCallback(activity, userId, new UserInfoResponseHandler(this, callback));
	}
	
	/**
	 * Receives only a non-null UserInfo; failures never reach it.
	 */
	public interface UserInfoCallback {
		
		void onUserInfo(UserInfo userInfo);
	}
	
}
