/*
 * Runs on the UI thread after a failed upload: it dismisses the activity's progress dialog, which
 * must already exist, and shows a short failure toast.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.widget.Toast;

class DiagnoseErrorTask implements Runnable {
	final DiagnoseCallback owner;

	DiagnoseErrorTask(DiagnoseCallback owner){
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.progressDialog.dismiss();
		Toast.makeText(owner.activity, "log上传失败", Toast.LENGTH_SHORT).show();
	}
}
