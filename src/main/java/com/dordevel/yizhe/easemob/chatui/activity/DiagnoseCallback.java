/*
 * Receives the result of an Easemob SDK call made for DiagnoseActivity. An error is logged, and
 * then DiagnoseErrorTask or DiagnoseSuccessTask runs on the UI thread, where the dialog and toast
 * work happens. Progress reports are ignored.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.easemob.EMCallBack;
import com.easemob.util.EMLog;

class DiagnoseCallback implements EMCallBack {
	final DiagnoseActivity activity;

	DiagnoseCallback(DiagnoseActivity activity){
		this.activity = activity;
	}

	@Override
	public void onError(int code, String message) {
		EMLog.e("###", message);
		activity.runOnUiThread(new DiagnoseErrorTask(this));

	}

	@Override
	public void onProgress(int progress, String status) {

	}

	@Override
	public void onSuccess() {
		activity.runOnUiThread(new DiagnoseSuccessTask(this));
	}
}
