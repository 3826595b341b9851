package com.dordevel.yizhe.mine;

import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.login.UserInfo;
import com.dordevel.yizhe.login.UserProfile;

import java.util.Map;

import backend.BackendServer;

/**
 * A new doctor on the backend stand-in, logged in to the app as a login leaves it: the token in the
 * profile and the doctor's name in its UserInfo.
 */
class LoggedIn {

	static String doctor(String name) {
		BackendServer backend = TestSupport.backend();
		String uid = backend.addDoctor("1380013" + String.format("%04d", backend.records("doctors").size()), "", name);
		Map<String, Object> session = backend.login(uid);
		UserProfile.saveLogin(uid, (String) session.get("token"), (String) session.get("rftoken"),
				String.valueOf(session.get("logintype")));
		UserInfo info = new UserInfo();
		info.set_uid(uid);
		info.set_name(name);
		LoginManager.getProfile().setUserInfo(info);
		return uid;
	}
}
