/*
 * Runs on the service's handler. It refreshes the stored login token when the user is logged in
 * and the last refresh is over thirty minutes old, then posts service.refreshTask again after one
 * minute unless the service is stopped.
 */
package com.dordevel.yizhe.util.http.service;

import android.util.Log;

import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.login.nav.LoginToken;

/**
 * 定时刷新auth_token
 *
 */
class RefreshAuthTokenTask implements Runnable {
	
	final RefreshAuthTokenService service;
	
	RefreshAuthTokenTask (RefreshAuthTokenService service) {
		this.service = service;
	}

	@Override
	public void run() {
		LoginToken localToken = LoginManager.getInstance().getAuthToken();
		long currentTime = System.currentTimeMillis();
		long timespanSinceLastCheck = currentTime - service.lastRefreshTime;
		
		// 30 * 60 * 1000 is 1,800,000 ms; lastRefreshTime moves only when a refresh happens.
		if (localToken != null && LoginManager.getInstance().getLoginFlag() && timespanSinceLastCheck > 30 * 60 * 1000l) {
		    Log.d("test412", " RefreshAuthTokenService refreshToken");
            //刷新token
            localToken.refresh(null, false);
            //记录刷新时间
            service.lastRefreshTime = currentTime;
		}
		if (!service.stopped) {
			service.handler.postDelayed(service.refreshTask, 60 * 1000l);
		}


	}

}
