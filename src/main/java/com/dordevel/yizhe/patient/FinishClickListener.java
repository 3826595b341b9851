/*
 * Click listener that finishes the SaveTalkPic activity it was built with, closing that screen.
 */
package com.dordevel.yizhe.patient;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final SaveTalkPic activity;

	FinishClickListener(SaveTalkPic activit) {
		this.activity = activit;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
