/*
 * Runs login steps posted by SplashLoginCallback on the splash activity's thread: message 1
 * refreshes the saved token, message 2 requests a token, and other codes are ignored.
 */
package com.dordevel.yizhe.launch;

import android.os.Handler;
import android.os.Message;

import com.dordevel.yizhe.login.TokenFetcher;

class SplashHandler extends Handler {
		final SplashActivity activity;

		SplashHandler(SplashActivity act) {
			activity = act;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				activity.loginWithProfile();
				break;
			case 2:
				TokenFetcher fetcher = new TokenFetcher();
				fetcher.requestToken(activity);
				break;
			}
		}
	}
