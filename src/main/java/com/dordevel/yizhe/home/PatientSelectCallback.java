/*
 * Status callback for the add-patient screen. It takes the first loaded status as the default,
 * copies its name and id into patientStatus and shows the name. A null or empty list changes
 * nothing.
 */
package com.dordevel.yizhe.home;

import com.dordevel.yizhe.patient.PatientStatusManager;
import com.dordevel.yizhe.util.http.model.PatientStatusModel;

import java.util.List;

class PatientSelectCallback implements PatientStatusManager.StatusCallback {
	final AddPatientActivity	activity;

	PatientSelectCallback(AddPatientActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStatusLoaded(List<PatientStatusModel.PatientStatus> status) {
		if (status == null || status.size() <= 0)
			return;
		activity.patientStatus.name = status.get(0).name;
		activity.patientStatus.id = status.get(0).id;
		activity.visitStatusView.setText(activity.patientStatus.name);
	}
}
