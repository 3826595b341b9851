/*
 * Runs on the UI thread after GroupFetchTask's server lookup throws, passing it the
 * EaseMobException whose message the toast shows.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;
import android.widget.Toast;

import com.easemob.exceptions.EaseMobException;

class GroupFetchFailureRunnable implements Runnable{
	final GroupFetchTask task;
	private final EaseMobException error;

	GroupFetchFailureRunnable(GroupFetchTask fetchTask,EaseMobException e){
		task=fetchTask;
		error=e;
	}
	@Override
	public void run() {
		// Hides loading and shows the server error in a long toast.
		task.activity.loadingView.setVisibility(View.INVISIBLE);
		Toast.makeText(task.activity, "获取群聊信息失败: " + error.getMessage(), Toast.LENGTH_LONG).show();
	}
}
