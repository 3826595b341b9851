/*
 * On tap, stores the edit field's text as the activity's uploadId, then has the activity gather
 * its pending photo paths.
 */
package com.dordevel.yizhe.mine;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
	final RequestAuthenticationActivity activity;
	
	SubmitClickListener(final RequestAuthenticationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.uploadId = activity.contentEdit.getText().toString();
		activity.collectPendingPaths();
	}

}
