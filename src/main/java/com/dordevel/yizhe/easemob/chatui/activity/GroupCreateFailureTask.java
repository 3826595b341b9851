/*
 * Runs on the UI thread after group creation throws: it dismisses the progress dialog and shows a
 * long toast carrying the exception's localized message.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.widget.Toast;

import com.easemob.exceptions.EaseMobException;

/**
 * 创建失败
 */
class GroupCreateFailureTask implements Runnable {

	final GroupCreateTask task;
	private final EaseMobException error;
	
	GroupCreateFailureTask(GroupCreateTask task, EaseMobException error) {
		this.task = task;
		this.error = error;
	}

	@Override
	public void run() {
		task.activity.progressDialog.dismiss();
		// The activity stays open after a failure.
		Toast.makeText(task.activity, "创建群组失败:" + error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
	}

}
