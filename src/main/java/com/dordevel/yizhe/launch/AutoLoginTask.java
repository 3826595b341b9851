/*
 * Runnable that calls SplashActivity.autoLogin; startAutoLoginThread runs it on a new thread.
 */
package com.dordevel.yizhe.launch;

class AutoLoginTask implements Runnable {
	final SplashActivity activity;

	AutoLoginTask(SplashActivity act) {
		activity = act;
	}

	@Override
	public void run() {
		activity.autoLogin();
	}
}
