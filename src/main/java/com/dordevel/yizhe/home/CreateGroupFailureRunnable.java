/*
 * Runs on the UI thread after consultation group creation fails. It dismisses the progress dialog
 * if it is showing, then shows a long toast with the exception's localized message.
 */
package com.dordevel.yizhe.home;

import android.widget.Toast;

class CreateGroupFailureRunnable implements Runnable {
	final CreateGroupRunnable	parent;
	private final Exception	exception;

	CreateGroupFailureRunnable(CreateGroupRunnable activityTranferMessageRunnable, Exception exception) {
		this.parent = activityTranferMessageRunnable;
		this.exception = exception;
	}

	@Override
	public void run() {
		if (parent.activity.progressDialog != null && parent.activity.progressDialog.isShowing()) {
			parent.activity.dismissProgress();
		}
		Toast.makeText(parent.activity, "创建群组失败:" + exception.getLocalizedMessage(), Toast.LENGTH_LONG).show();
	}
}
