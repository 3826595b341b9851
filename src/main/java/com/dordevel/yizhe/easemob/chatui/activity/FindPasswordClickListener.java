/*
 * Click handler on the login screen that opens LoginActivityFindPasswd through its static launch
 * method, passing in the login activity.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

	class FindPasswordClickListener implements View.OnClickListener {
		final LoginActivity activity;

		FindPasswordClickListener(LoginActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View view) {
			LoginActivityFindPasswd.launch(activity);
		}
	}
