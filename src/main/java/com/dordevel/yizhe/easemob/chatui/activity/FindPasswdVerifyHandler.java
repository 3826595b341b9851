package com.dordevel.yizhe.easemob.chatui.activity;

import com.dordevel.yizhe.widget.ToastUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

	/**
	 * The answer to the find-password code check: a good code ends the countdown and opens the
	 * password screen in its reset mode (call from 2); anything else shows the server's message.
	 */
	class FindPasswdVerifyHandler extends com.b.a.a.s {
		final SmsCodeVerifyClickListener listener;
		private final LoginActivityFindPasswd.SmsCountDownTimer timer;
		private final String phone;
		private final String code;

		FindPasswdVerifyHandler(SmsCodeVerifyClickListener listener, LoginActivityFindPasswd.SmsCountDownTimer timer,
				String phone, String code) {
			this.listener = listener;
			this.timer = timer;
			this.phone = phone;
			this.code = code;
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			ToastUtil.show(listener.activity, "请检查网络设置");
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
			ToastUtil.show(listener.activity, "请检查网络设置");
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			ToastUtil.show(listener.activity, "请检查网络设置");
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
