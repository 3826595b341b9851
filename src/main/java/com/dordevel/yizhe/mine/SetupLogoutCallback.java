package com.dordevel.yizhe.mine;

import android.app.ProgressDialog;

import com.easemob.EMCallBack;

/**
 * Completes the logout once the chat SDK reports success; errors and progress are ignored.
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
		public void onError(int code, String message) {

		}

		@Override
		public void onProgress(int progress, String status) {

		}
	}
