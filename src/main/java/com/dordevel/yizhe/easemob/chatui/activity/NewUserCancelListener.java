package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

	/**
	 * The back button of the sign-up screen: the countdown is saved through handler4, then the
	 * screen closes.
	 */
	class NewUserCancelListener implements View.OnClickListener {
		final LoginActivityNewUser activity;

		NewUserCancelListener(LoginActivityNewUser activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View view) {
			activity.handler4.sendEmptyMessage(0);
			activity.finish();
		}
	}
