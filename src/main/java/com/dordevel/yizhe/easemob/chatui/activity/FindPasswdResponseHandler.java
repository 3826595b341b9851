package com.dordevel.yizhe.easemob.chatui.activity;

import android.util.Log;

import com.dordevel.yizhe.widget.ToastUtil;

import org.apache.http.Header;
import org.json.JSONObject;

	/**
	 * The answer to a find-password code request: when no code was sent, the server's message or
	 * the network hint is shown.
	 */
	class FindPasswdResponseHandler extends NetworkHintHandler {
		final LoginActivityFindPasswd activity;

		FindPasswdResponseHandler(LoginActivityFindPasswd activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			int ret = response.optInt("ret", 1);
			if (ret != 1) {
				Log.e(LoginActivityFindPasswd.TAG, "smscode failed: " + ret);
				ToastUtil.show(activity, response.optString("msg", "获取验证码失败"));
			}
		}
	}
