package com.dordevel.yizhe.launch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;

/**
 * Once the chat session is closed, a waiting splash moves on, on the main thread, to the screen the
 * session now implies.
 */
class LogoutCallback implements EMCallBack {
	final Context context;

	LogoutCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onSuccess() {
		if (context instanceof SplashActivity) {
			final SplashActivity activity = (SplashActivity) context;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					activity.startAfterDelay(2000);
				}
			});
		}
	}

	@Override
	public void onError(int code, String message) {
	}

	@Override
	public void onProgress(int progress, String status) {
	}
}
