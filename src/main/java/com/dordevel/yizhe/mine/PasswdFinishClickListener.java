/*
 * Tap handler that closes the held ModifyPasswd screen by calling finish on it.
 */
package com.dordevel.yizhe.mine;

import android.view.View;

class PasswdFinishClickListener implements View.OnClickListener{
	
	final ModifyPasswd activity;

	PasswdFinishClickListener(final ModifyPasswd activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
