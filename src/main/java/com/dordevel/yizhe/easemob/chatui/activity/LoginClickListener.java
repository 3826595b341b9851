/*
 * The login button click is handed entirely to the activity's requestConfig.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

	class LoginClickListener implements View.OnClickListener {
		final LoginActivity activity;

		LoginClickListener(LoginActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.requestConfig();
		}
	}
