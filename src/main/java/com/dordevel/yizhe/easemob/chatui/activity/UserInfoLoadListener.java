/*
 * Receives the reloaded indicator list for CheckThisMOthData. On success it replaces patientData
 * and refreshes both tabs and pager, keeping the current selectedIndex; on error the activity
 * shows the message and code.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.dordevel.yizhe.util.http.model.PatientIdexNormListModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

/**
 * The indicator list reloaded for the month data: tabs and pages follow it.
 */
class UserInfoLoadListener implements BaseRequest.LoadListener<PatientIdexNormListModel> {
	final CheckThisMOthData activity;

	UserInfoLoadListener(CheckThisMOthData activity) {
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
		// A response missing data or list changes nothing, so the old tabs and pages stay.
		if (obj != null && obj.data != null && obj.data.list != null) {
			activity.patientData = obj;
			activity.tabAdapter.refresh(obj.data.list, activity.selectedIndex);
			activity.viewPager.getAdapter().notifyDataSetChanged();
		}
	}
}
