/*
 * Receives the first patient load for the edit-patient screen; a non-null model replaces
 * activity.patientInfo and is passed to onPatientLoaded.
 */
package com.dordevel.yizhe.home;

import android.util.Log;

import com.dordevel.yizhe.util.http.model.PatientInfoModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

class PatientInfoLoadListener implements BaseRequest.LoadListener<PatientInfoModel> {
	final EditPatientActivity	activity;

	PatientInfoLoadListener(EditPatientActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onError(int pageflag, int retcode, String msg) {
		// On error the screen closes only when it was opened with the addpatient extra set to
		// true; the intent must carry extras here.
		boolean addpatient = activity.getIntent().getExtras().getBoolean("addpatient");
		if (addpatient) {
			activity.finish();
		}
	}

	@Override
	public void onSuccess(int pageflag, PatientInfoModel model) {

		Log.d("sssssss", "obj");
		if (model != null) {
			activity.patientInfo = model.data;
			activity.onPatientLoaded(model.data);
		}
	}

}
