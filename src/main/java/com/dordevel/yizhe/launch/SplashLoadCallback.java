/*
 * Listener for the startup report sent in onCreate; all three callbacks are empty, so the report's
 * outcome never affects the splash flow.
 */
package com.dordevel.yizhe.launch;

import com.dordevel.yizhe.util.http.model.BaseModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

class SplashLoadCallback implements BaseRequest.LoadListener<BaseModel> {
	final SplashActivity activity;

	SplashLoadCallback(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onError(int pageFlag, int arg1, String error) {

	}

	@Override
	public void onSuccess(int pageFlag, BaseModel responseModel) {

	}

}
