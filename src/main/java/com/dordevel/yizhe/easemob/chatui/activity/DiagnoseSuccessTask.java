/*
 * Success counterpart of DiagnoseErrorTask: it dismisses the activity's progress dialog and shows
 * a short toast that reports the log upload succeeded.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.widget.Toast;

class DiagnoseSuccessTask implements Runnable {
	final DiagnoseCallback owner;

	DiagnoseSuccessTask(DiagnoseCallback owner){
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.progressDialog.dismiss();
		Toast.makeText(owner.activity, "日志上传成功", Toast.LENGTH_SHORT).show();
	}
}
