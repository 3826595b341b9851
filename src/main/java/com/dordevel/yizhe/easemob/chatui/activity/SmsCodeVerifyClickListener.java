/*
 * Checks the entered phone number and SMS code with SmsCodeChecker. Both values and the countdown
 * timer are passed to a FindPasswdVerifyHandler, which receives the result.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.text.TextUtils;
import android.view.View;

import com.dordevel.yizhe.util.http.request.SmsCodeChecker;
import com.dordevel.yizhe.widget.ToastUtil;

	class SmsCodeVerifyClickListener implements View.OnClickListener {
		final LoginActivityFindPasswd activity;
		private final LoginActivityFindPasswd.SmsCountDownTimer callback;

		SmsCodeVerifyClickListener(LoginActivityFindPasswd activity, LoginActivityFindPasswd.SmsCountDownTimer callback) {
			this.activity = activity;
			this.callback = callback;
		}

		@Override
		public void onClick(View v) {
			final String userphone = activity.mobileEdit.getText().toString();
			String smsCode = activity.codeEdit.getText().toString();

			// Only empty fields are rejected here; text made only of spaces passes
			// TextUtils.isEmpty and goes on to the server check.
			if (TextUtils.isEmpty(userphone) || TextUtils.isEmpty(smsCode)) {
				ToastUtil.show(activity, "请输入手机号和验证码");
			} else {
				SmsCodeChecker checker = new SmsCodeChecker();
				checker.checkSmsCodeWithCallback(activity,
						userphone, smsCode,
						new FindPasswdVerifyHandler(this, callback, userphone, smsCode));
			}
		}
	}
