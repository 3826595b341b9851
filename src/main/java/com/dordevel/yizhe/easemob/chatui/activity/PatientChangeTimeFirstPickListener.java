/*
 * Copies each selection from the first picker into PatientChangeTime's firstPick field, replacing
 * the previous value.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.dordevel.yizhe.view.PickerView;

/**
 * 第一个选择器的选择监听
 */
class PatientChangeTimeFirstPickListener implements PickerView.OnSelectListener {
	
	final PatientChangeTime activity;
	
	PatientChangeTimeFirstPickListener(PatientChangeTime activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(String text) {
		activity.firstPick = text;
	}

}
