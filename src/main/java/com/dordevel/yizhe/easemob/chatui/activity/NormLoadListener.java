/*
 * Receives the indicator list for RecordChartShow and, when the model, its data and its list are
 * all present, stores it on the activity, refreshes the tab adapter for the current chartType and
 * redraws the view.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.dordevel.yizhe.util.http.model.PatientIdexNormListModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

/**
 * The indicator list of the chart: it fills the tabs, the chart's indicator selected.
 */
class NormLoadListener implements BaseRequest.LoadListener<PatientIdexNormListModel> {
	final RecordChartShow activity;

	NormLoadListener(RecordChartShow activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onError(int pageflag, int errCode, String errMsg) {
		activity.showError(errMsg, errCode);
	}

	@Override
	public void onSuccess(int pageflag, PatientIdexNormListModel obj) {
		// A null model, data or list is ignored silently, so the previous normList and tabs stay
		// as they were.
		if (obj != null && obj.data != null && obj.data.list != null) {
			activity.normList = obj;
			activity.adapter.refresh(obj.data.list, activity.chartType);
			activity.refreshView();
		}
	}
}
