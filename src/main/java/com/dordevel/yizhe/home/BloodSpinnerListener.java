package com.dordevel.yizhe.home;

import android.view.View;
import android.widget.AdapterView;

/**
 * Shows the blood type picked in the spinner in the form's blood type field.
 */
class BloodSpinnerListener implements AdapterView.OnItemSelectedListener {
	final PatientDetailActivity activity;

	BloodSpinnerListener(PatientDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (activity.bloodTypeView != null && position < activity.bloodTypes.size()) {
			activity.bloodTypeView.setText(activity.bloodTypes.get(position));
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
