package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.Intent;

import com.easemob.EMCallBack;
import com.dordevel.yizhe.login.nav.TokenManager;

/**
 * Once the chat session of the password screen is closed, the saved token is cleared and the login
 * screen opens alone.
 */
class LogoutCallback implements EMCallBack {
	final LoginActivitySetPasswd activity;

	LogoutCallback(LoginActivitySetPasswd activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TokenManager.logout(activity);
				Intent intent = new Intent(activity, LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				activity.startActivity(intent);
				activity.finish();
			}
		});
	}

	@Override
	public void onError(int code, String message) {
	}

	@Override
	public void onProgress(int progress, String status) {
	}
}
