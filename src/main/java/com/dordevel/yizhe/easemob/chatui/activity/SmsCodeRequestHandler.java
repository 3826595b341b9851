package com.dordevel.yizhe.easemob.chatui.activity;

import android.text.TextUtils;
import android.util.Log;

import com.dordevel.yizhe.widget.ToastUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

	/**
	 * The answer to a sign-up code request. When no code was sent, the server's message (or the
	 * network hint) is shown and the countdown ends, so the button can be used again.
	 */
	class SmsCodeRequestHandler extends com.loopj.android.http.JsonHttpResponseHandler {
		final LoginActivityNewUser activity;
		private final LoginActivityNewUser.SmsCountDownTimer timer;

		SmsCodeRequestHandler(LoginActivityNewUser activity, LoginActivityNewUser.SmsCountDownTimer timer) {
			this.activity = activity;
			this.timer = timer;
		}

		private void onRequestFailed(String message) {
			ToastUtil.show(activity, TextUtils.isEmpty(message) ? "请检查网络设置" : message);
			timer.cancel();
			timer.onFinish();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			onRequestFailed(null);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
			onRequestFailed(null);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			onRequestFailed(null);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			int ret = response.optInt("ret", 1);
			if (ret != 1) {
				Log.e(LoginActivityNewUser.TAG, "smscode failed: " + ret);
				onRequestFailed(response.optString("msg"));
			}
		}
	}
