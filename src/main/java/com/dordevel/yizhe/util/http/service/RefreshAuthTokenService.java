package com.dordevel.yizhe.util.http.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * Keeps the login token fresh while the app runs: RefreshAuthTokenTask checks it every minute.
 */
public class RefreshAuthTokenService extends Service {

	long lastRefreshTime = System.currentTimeMillis();
	boolean stopped = false;
	Handler handler = new Handler();
	Runnable refreshTask = new RefreshAuthTokenTask(this);

	@Override
	public void onCreate() {
		super.onCreate();
		handler.post(refreshTask);
	}

	@Override
	public void onDestroy() {
		stopped = true;
		handler.removeCallbacks(refreshTask);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
