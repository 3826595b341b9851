/*
 * Tap handler that closes the held PersonalActivity by calling finish on it, nothing else.
 */
package com.dordevel.yizhe.mine;

import android.view.View;

class PersonalFinishClickListener implements View.OnClickListener {

	final PersonalActivity activity;

	PersonalFinishClickListener(final PersonalActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0) {
		activity.finish();
	}
}
