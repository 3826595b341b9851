/*
 * Requests a fresh SMS code. Earlier stored codes and the code field are cleared first. The phone
 * text then goes to requestSmsCode with the countdown timer, unchecked and possibly empty.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

	class FindPasswordResetClickListener implements View.OnClickListener {
		final LoginActivityFindPasswd activity;
		private final LoginActivityFindPasswd.SmsCountDownTimer callback;

		FindPasswordResetClickListener(LoginActivityFindPasswd activity, LoginActivityFindPasswd.SmsCountDownTimer callback) {
			this.activity = activity;
			this.callback = callback;
		}

		@Override
		public void onClick(View v) {
			activity.smsCodes.clear();
			activity.codeEdit.setText(null);

			final String userphone = activity.mobileEdit.getText().toString();
			activity.requestSmsCode(callback, userphone);
		}
	}
