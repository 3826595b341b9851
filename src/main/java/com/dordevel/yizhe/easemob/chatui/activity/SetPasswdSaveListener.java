package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

	/**
	 * "Done" on the password screen: a new account unless the screen came from finding a
	 * password (call from 2).
	 */
	class SetPasswdSaveListener implements View.OnClickListener {
		final LoginActivitySetPasswd activity;

		SetPasswdSaveListener(LoginActivitySetPasswd activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.save(activity.callFrom != 2);
		}
	}
