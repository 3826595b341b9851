/*
 * Tap handler that finishes the held RequestAuthenticationActivity, closing that screen without
 * submitting anything.
 */
package com.dordevel.yizhe.mine;

import android.view.View;

class ModifyFinishClickListener implements View.OnClickListener {

	final RequestAuthenticationActivity activity;

	ModifyFinishClickListener(final RequestAuthenticationActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View arg0) {
		activity.finish();
	}

}
