package com.dordevel.yizhe.easemob.chatui.activity;

import com.dordevel.yizhe.util.http.model.PatientGraphDataModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

/**
 * The chart data of the selected indicator and period; the chart is drawn again from it.
 */
class GraphLoadListener implements BaseRequest.LoadListener<PatientGraphDataModel> {
	final RecordChartShow activity;

	GraphLoadListener(RecordChartShow activity) {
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
	public void onSuccess(int pageflag, PatientGraphDataModel obj) {
		activity.hideLoading();
		activity.graphData = obj;
		activity.refreshView();
	}
}
