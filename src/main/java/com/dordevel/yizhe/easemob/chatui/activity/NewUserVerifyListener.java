package com.dordevel.yizhe.easemob.chatui.activity;

import android.text.TextUtils;
import android.view.View;

import com.dordevel.yizhe.util.http.request.SmsCodeChecker;
import com.dordevel.yizhe.widget.ToastUtil;

import org.apache.http.Header;
import org.json.JSONObject;

	/**
	 * "Next" on the sign-up screen: the typed code is checked against the typed number, and a good
	 * code opens the password screen for a new account (call from 1).
	 */
	class NewUserVerifyListener implements View.OnClickListener {
		final LoginActivityNewUser activity;

		NewUserVerifyListener(LoginActivityNewUser activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			final String userphone = activity.usernameEdit.getText().toString();
			final String smsCode = activity.passwordEdit.getText().toString();
			if (TextUtils.isEmpty(userphone) || TextUtils.isEmpty(smsCode)) {
				ToastUtil.show(activity, "请输入手机号和验证码");
			} else {
				SmsCodeChecker checker = new SmsCodeChecker();
				checker.checkSmsCodeWithCallback(activity, userphone, smsCode,
						new VerifyHandler(activity, userphone, smsCode));
			}
		}

		/**
		 * ret 1 opens the password screen with the number and the code; anything else shows the
		 * server's message.
		 */
		static class VerifyHandler extends NetworkHintHandler {
			final LoginActivityNewUser activity;
			private final String phone;
			private final String code;

			VerifyHandler(LoginActivityNewUser activity, String phone, String code) {
				super(activity);
				this.activity = activity;
				this.phone = phone;
				this.code = code;
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				if (response.optInt("ret", 1) == 1) {
					JSONObject data = response.optJSONObject("data");
					String name = data == null ? null : data.optString("name", null);
					LoginActivitySetPasswd.launch(activity, phone, name, code, 1);
				} else {
					ToastUtil.show(activity, response.optString("msg", "验证码错误"));
				}
			}
		}
	}
