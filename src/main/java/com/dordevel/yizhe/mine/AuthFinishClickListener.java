/*
 * Tap handler that finishes the held AuthenticationActivity, closing that screen.
 */
package com.dordevel.yizhe.mine;

import android.view.View;

class AuthFinishClickListener implements View.OnClickListener {
	final AuthenticationActivity activity;

	AuthFinishClickListener(final AuthenticationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0) {
		activity.finish();
	}
}
