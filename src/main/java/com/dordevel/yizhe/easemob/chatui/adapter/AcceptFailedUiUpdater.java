/*
 * Runs on the UI thread after AcceptInvitationThread catches an exception: it closes the progress
 * dialog and shows a long toast with the error's message, using the adapter's context reached
 * through the task.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import android.app.ProgressDialog;
import android.widget.Toast;

class AcceptFailedUiUpdater implements Runnable {
	private final ProgressDialog dialog;
	private final Exception error;
	final AcceptInvitationThread task;

	AcceptFailedUiUpdater(AcceptInvitationThread task, ProgressDialog dialog, Exception error) {
		this.task = task;
		this.dialog = dialog;
		this.error = error;
	}

	@Override
	public void run() {
		dialog.dismiss();
		Toast.makeText(task.adapter.context, "同意失败: " + error.getMessage(), Toast.LENGTH_LONG).show();

	}

}
