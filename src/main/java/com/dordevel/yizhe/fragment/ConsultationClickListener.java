/*
 * Click listener that starts MyConsultationActivity from whatever activity hosts the given
 * PatientFragment at the moment of the click.
 */
package com.dordevel.yizhe.fragment;

import android.view.View;

import com.dordevel.yizhe.easemob.chatui.activity.MyConsultationActivity;

/**
 * "会诊" opens the doctor's consultations.
 */
class ConsultationClickListener implements View.OnClickListener {
	final PatientFragment fragment;

	ConsultationClickListener(PatientFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		MyConsultationActivity.start(fragment.getActivity());
	}
}
