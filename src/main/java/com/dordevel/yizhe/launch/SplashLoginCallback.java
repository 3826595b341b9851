/*
 * Handles the result of loginWithProfile's token refresh for the splash screen.
 */
package com.dordevel.yizhe.launch;

import android.text.TextUtils;

import com.dordevel.yizhe.easemob.chatui.ChatSession;
import com.dordevel.yizhe.easemob.chatui.DemoApplication;
import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.login.nav.LoginToken;
import com.dordevel.yizhe.util.UserInfoCache;

class SplashLoginCallback implements LoginToken.RefreshCallback {
	final SplashActivity activity;

	SplashLoginCallback(SplashActivity act) {
		this.activity = act;
	}

	/**
	 * Every call first marks the login check done and initializes post-login state. A successful
	 * refresh posts message 2, so SplashHandler requests a token. Otherwise, a chat session for
	 * the same user starts data loading, one for another user is logged out, and with no chat
	 * session the splash waits out 2000 ms.
	 */
	@Override
	public void onRefreshed(boolean logined) {
		DemoApplication.getInstance().setLoginChecked(true);
		DemoApplication.getInstance().initAfterLogin();
		UserInfoCache.getInstance();
		if (logined) {
			activity.splashHandler.sendMessage(activity.splashHandler.obtainMessage(2));
			return;
		}

		if (ChatSession.getInstance().isLoggedIn()) {
			String cUid = ChatSession.getInstance().getCurrentUser();
			String uid = LoginManager.getProfile().getAuthToken().getUserId();
			if (TextUtils.equals(cUid, uid)) {
				activity.startLoginThread();
				return;
			}
			SplashActivity.logout(activity);
			return;
		}
		activity.startAfterDelay(2000);
	}
}
