package com.dordevel.yizhe.easemob.chatui.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.easemob.exceptions.EaseMobException;

/**
 * Posted to the UI thread when joining or applying fails; shows the error briefly.
 */
class JoinGroupFailureRunnable implements Runnable{
	final JoinGroupTask task;
	private final ProgressDialog dialog;
	private final EaseMobException error;


	JoinGroupFailureRunnable(JoinGroupTask joinTask,ProgressDialog dialog,EaseMobException e){
		task=joinTask;
		this.dialog=dialog;
		error=e;
	}
	@Override
	public void run() {
		dialog.dismiss();
		Toast.makeText(task.activity, "加入群聊失败：" + error.getMessage(), Toast.LENGTH_SHORT).show();
	}
}
