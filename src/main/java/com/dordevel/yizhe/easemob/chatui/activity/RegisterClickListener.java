package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

	/**
	 * Passes the clicked view on to newUser.
	 */
	class RegisterClickListener implements View.OnClickListener {
		final LoginActivity activity;

		RegisterClickListener(LoginActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.newUser(v);
		}
	}
