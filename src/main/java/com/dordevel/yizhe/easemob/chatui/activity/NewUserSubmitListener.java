package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

	/**
	 * "Get code" on the sign-up screen: old codes and the code field are cleared, then a code is
	 * requested for the number as typed.
	 */
	class NewUserSubmitListener implements View.OnClickListener {
		final LoginActivityNewUser activity;
		private final LoginActivityNewUser.SmsCountDownTimer timer;

		NewUserSubmitListener(LoginActivityNewUser activity, LoginActivityNewUser.SmsCountDownTimer timer) {
			this.activity = activity;
			this.timer = timer;
		}

		@Override
		public void onClick(View v) {
			activity.smsCodes.clear();
			activity.passwordEdit.setText(null);
			activity.requestVerificationCode(timer, activity.usernameEdit.getText().toString());
		}
	}
