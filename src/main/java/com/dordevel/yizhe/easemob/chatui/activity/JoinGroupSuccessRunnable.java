/*
 * Runs on the UI thread after JoinGroupTask succeeds. It dismisses the progress dialog and shows a
 * toast that depends on whether the group is members-only, since that case only sent an
 * application. It then disables the join button.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

class JoinGroupSuccessRunnable implements Runnable{
	final JoinGroupTask task;
	private final ProgressDialog dialog;

	JoinGroupSuccessRunnable(JoinGroupTask joinTask,ProgressDialog dialog){
		task=joinTask;
		this.dialog=dialog;
	}
	@Override
	public void run() {
		dialog.dismiss();
		if (task.activity.group.isMembersOnly()) {
			Toast.makeText(task.activity, "发送请求成功，等待群主同意",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(task.activity, "加入群聊成功", Toast.LENGTH_SHORT)
					.show();
		}
		task.activity.joinButton.setEnabled(false);
	}
}
