package com.dordevel.yizhe.easemob.chatui.activity;

import com.dordevel.yizhe.widget.ToastUtil;

import org.apache.http.Header;
import org.json.JSONObject;

	/**
	 * The answer to the find-password code check: a good code ends the countdown and opens the
	 * password screen in its reset mode (call from 2); anything else shows the server's message.
	 */
	class FindPasswdVerifyHandler extends NetworkHintHandler {
		final SmsCodeVerifyClickListener listener;
		private final LoginActivityFindPasswd.SmsCountDownTimer timer;
		private final String phone;
		private final String code;

		FindPasswdVerifyHandler(SmsCodeVerifyClickListener listener, LoginActivityFindPasswd.SmsCountDownTimer timer,
				String phone, String code) {
			super(listener.activity);
			this.listener = listener;
			this.timer = timer;
			this.phone = phone;
			this.code = code;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			if (response.optInt("ret", 1) == 1) {
				timer.cancel();
				timer.onFinish();
				JSONObject data = response.optJSONObject("data");
				String name = data == null ? null : data.optString("name", null);
				LoginActivitySetPasswd.launch(listener.activity, phone, name, code, 2);
			} else {
				ToastUtil.show(listener.activity, response.optString("msg", "验证码错误"));
			}
		}
	}
