/*
 * Status callback for the edit-patient screen. It shows the status that matches the patient's
 * saved status, and falls back to the first status in the list.
 */
package com.dordevel.yizhe.home;

import android.text.TextUtils;

import com.dordevel.yizhe.patient.PatientStatusManager;
import com.dordevel.yizhe.util.http.model.JPatientInfo;
import com.dordevel.yizhe.util.http.model.PatientStatusModel;

import java.util.List;

class PatientStatusMatcher implements PatientStatusManager.StatusCallback {
	final EditPatientActivity	activity;
	private final JPatientInfo	info;

	PatientStatusMatcher(EditPatientActivity editpatient, JPatientInfo info) {
		this.activity = editpatient;
		this.info = info;
	}

	@Override
	public void onStatusLoaded(List<PatientStatusModel.PatientStatus> status) {
		if (status == null || status.size() <= 0)
			return;
		for (PatientStatusModel.PatientStatus s : status) {
			// info.status is turned into a string to compare with the string id, so status 2
			// matches id "2". On a match only the name is copied and the id is left as it was.
			if (TextUtils.equals(info.status + "", s.id)) {
				activity.patientStatus.name = s.name;
				activity.visitStatusView.setText(activity.patientStatus.name);
				return;
			}
		}
		activity.patientStatus.name = status.get(0).name;
		activity.patientStatus.id = status.get(0).id;
		activity.visitStatusView.setText(activity.patientStatus.name);

	}
}
