/*
 * Tracks the invite request for RecordChartShow. onStart shows the loading view, and both onError
 * and onSuccess hide it before showing either the error or the model's msg as a toast.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.dordevel.yizhe.util.http.model.BaseModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;
import com.dordevel.yizhe.widget.ToastUtil;

/**
 * The answer to inviting the patient to record the indicator: the server's message is shown.
 */
class RecordLoadListener implements BaseRequest.LoadListener<BaseModel> {
	final RecordChartShow activity;

	RecordLoadListener(RecordChartShow activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.showLoading();
	}

	@Override
	public void onError(int pageflag, int errCode, String errMsg) {
		activity.hideLoading();
		activity.showError(errMsg, errCode);
	}

	@Override
	public void onSuccess(int pageflag, BaseModel obj) {
		activity.hideLoading();
		// With a null model the loading view is still hidden, but no toast appears.
		if (obj != null) {
			ToastUtil.show(activity, obj.msg);
		}
	}
}
