/*
 * Click handler built around a PatientFragment; each tap starts MyPatientActivity from that
 * fragment's host activity.
 */
package com.dordevel.yizhe.fragment;

import android.view.View;

import com.dordevel.yizhe.home.MyPatientActivity;

/**
 * "我的患者" opens the patients by status.
 */
class MyPatientClickListener implements View.OnClickListener {
	final PatientFragment fragment;

	MyPatientClickListener(PatientFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The start goes through the fragment's host activity, which getActivity returns only
		// while the fragment is attached.
		MyPatientActivity.start(fragment.getActivity());
	}
}
