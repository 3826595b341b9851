/*
 * Applies a loaded patient detail to the edit-patient screen. It updates the activity's existing
 * patientInfo from model.data, then shows that data. Errors and a null model leave the screen
 * unchanged.
 */
package com.dordevel.yizhe.home;

import com.dordevel.yizhe.util.http.model.PatientInfoModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

class PatientDetailListener implements BaseRequest.LoadListener<PatientInfoModel> {
	final EditPatientActivity	activity;

	PatientDetailListener(EditPatientActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onError(int pageflag, int retcode, String msg) {
	}

	@Override
	public void onSuccess(int nType, PatientInfoModel model) {
		if (null != model) {
			activity.patientInfo.updataDetail(model.data);
			activity.showPatientInfo(model.data);
		}
	}
}
