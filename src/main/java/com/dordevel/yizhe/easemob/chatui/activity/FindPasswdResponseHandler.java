package com.dordevel.yizhe.easemob.chatui.activity;

import android.util.Log;

import com.dordevel.yizhe.widget.ToastUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

	/**
	 * The answer to a find-password code request: when no code was sent, the server's message or
	 * the network hint is shown.
	 */
	class FindPasswdResponseHandler extends com.b.a.a.s {
		final LoginActivityFindPasswd activity;

		FindPasswdResponseHandler(LoginActivityFindPasswd activity) {
			this.activity = activity;
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			ToastUtil.show(activity, "请检查网络设置");
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
			ToastUtil.show(activity, "请检查网络设置");
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			ToastUtil.show(activity, "请检查网络设置");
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
