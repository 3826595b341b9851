package com.dordevel.yizhe.launch;

import com.dordevel.yizhe.util.AppUtils;
import com.dordevel.yizhe.util.Logger;
import com.dordevel.yizhe.util.http.model.UpDateModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;
import com.dordevel.yizhe.util.http.request.VersionUpdateRequest;

/**
 * Asks the server, as the splash starts, which release is the latest, and logs it. The screen
 * that follows offers the update.
 */
class ReleaseCheckTask implements BaseRequest.LoadListener<UpDateModel> {

	ReleaseCheckTask(SplashActivity activity) {
		VersionUpdateRequest request = new VersionUpdateRequest();
		request.getParams().add("type", "3");
		request.getParams().add("ver", AppUtils.getVersionName(activity) + "");
		request.setLoadListener(this);
		request.reload();
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onError(int pageFlag, int errCode, String info) {
		Logger.info(SplashActivity.TAG, "release check failed: " + errCode);
	}

	@Override
	public void onSuccess(int pageFlag, UpDateModel model) {
		if (model != null && model.data != null)
			Logger.info(SplashActivity.TAG, "latest release: " + model.data.ver + ", update " + model.data.us);
	}
}
