package com.dordevel.yizhe.mine;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.easemob.EMCallBack;

/**
 * Completes the logout once the chat SDK reports success; an error dismisses the dialog and is
 * shown, and progress is ignored.
 */
class SetupLogoutCallback implements EMCallBack{
		
		private final ProgressDialog progressDialog;
		final SetupBaseSettingActivity activity;
		
		SetupLogoutCallback(SetupBaseSettingActivity activity, ProgressDialog progressDialog) {
			this.activity = activity;
			this.progressDialog = progressDialog;
		}

		@Override
		public void onSuccess() {
			// UI work is posted to the UI thread because this callback may arrive on another
			// thread.
			activity.runOnUiThread(new SetupLogoutRunnable(this, progressDialog));
		}

		@Override
		public void onError(int code, final String message) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progressDialog.dismiss();
					Toast.makeText(activity.getApplicationContext(), "退出登录失败: " + message, Toast.LENGTH_SHORT).show();
				}
			});
		}

		@Override
		public void onProgress(int progress, String status) {

		}
	}
