/*
 * Posted by startAfterDelay to launch the next screen after the remaining wait; a repeated run
 * only finishes the activity.
 */
package com.dordevel.yizhe.launch;

import android.util.Log;

class StartNextTask implements Runnable {
	final SplashActivity activity;

	StartNextTask(SplashActivity act) {
		activity = act;
	}

	@Override
	public void run() {
		Log.i(SplashActivity.TAG, "delayPost startNextActivity");
		activity.startNextActivity();
	}
}
