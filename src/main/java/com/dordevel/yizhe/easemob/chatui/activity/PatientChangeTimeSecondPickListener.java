/*
 * Copies each selection from the second picker into PatientChangeTime's secondPick field,
 * replacing the previous value.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.dordevel.yizhe.view.PickerView;

/**
 * 第二个选择器的选择监听
 */
class PatientChangeTimeSecondPickListener implements PickerView.OnSelectListener {
	
	final PatientChangeTime activity;
	
	PatientChangeTimeSecondPickListener(PatientChangeTime activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(String text) {
		activity.secondPick = text;
	}

}
