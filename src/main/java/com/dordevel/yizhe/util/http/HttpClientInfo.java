/*
 * Supplies the device id and user id that ApiClient adds to every request. getImei turns a null or
 * empty id into "", and getUid returns "" if reading the profile throws.
 */
package com.dordevel.yizhe.util.http;

import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.login.UserInfo;
import com.dordevel.yizhe.login.UserProfile;
import com.dordevel.yizhe.util.device.AndroidDeviceManager;

public class HttpClientInfo {

	public static String getImei() {
		String imei = AndroidDeviceManager.getInstance().getImei();
		if (imei == null || imei.length() <= 0) {
			imei = "";
		}

		return imei;
	}

	public static String getUid() {
		String uid = "";
		try {
			UserProfile mUserProfile = LoginManager.getUserProfile();
			UserInfo mUserInfo = mUserProfile.getUserInfo();
			uid = mUserInfo.get_uid();
		} catch (Exception ex) {
			ex.printStackTrace();
			uid = "";
		}

		return uid;
	}
}
