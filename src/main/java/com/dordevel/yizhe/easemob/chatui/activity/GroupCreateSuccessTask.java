/*
 * After a group is created, dismisses the progress dialog, reports RESULT_OK to the caller and
 * finishes NewGroupActivity.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.app.Activity;

/**
 * 创建成功
 */
class GroupCreateSuccessTask implements Runnable {

	final GroupCreateTask task;
	
	GroupCreateSuccessTask(GroupCreateTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.progressDialog.dismiss();
		task.activity.setResult(Activity.RESULT_OK);
		task.activity.finish();
	}

}
