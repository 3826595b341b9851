/*
 * Tap handler that closes the held MyQrCodeActivity by calling finish on it.
 */
package com.dordevel.yizhe.mine;

import android.view.View;

class QrCodeFinishClickListener implements View.OnClickListener {

	final MyQrCodeActivity activity;

	QrCodeFinishClickListener(MyQrCodeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0) {
		activity.finish();
	}
}
