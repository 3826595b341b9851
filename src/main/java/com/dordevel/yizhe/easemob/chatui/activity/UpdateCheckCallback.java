/*
 * Receives the update-check reply. A non-null model is stored in activity.updateModel and message
 * 1 is sent to handler2. Errors and an empty reply only hide the loading indicator.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.dordevel.yizhe.util.http.model.UpDateModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

	class UpdateCheckCallback implements BaseRequest.LoadListener<UpDateModel> {
		final LoginActivity activity;

		UpdateCheckCallback(LoginActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onError(int pageflag, int errCode, String errMsg) {
			activity.hideLoading();
		}

		@Override
		public void onSuccess(int pageflag, UpDateModel obj) {
			if (obj == null) {
				activity.hideLoading();
			} else {
				activity.updateModel = obj;
				activity.handler2.sendEmptyMessage(1);
			}
		}
	}
