package com.dordevel.yizhe.easemob.chatui.activity;

import android.util.Log;

import com.dordevel.yizhe.widget.ToastUtil;

import org.apache.http.Header;
import org.json.JSONObject;

	/**
	 * The answer to /doctor/register. Once the password is set, any session is closed and the
	 * login screen opens, where the new password is used.
	 */
	class SetPasswdResponseHandler extends NetworkHintHandler {
		final LoginActivitySetPasswd activity;
		private final boolean isNew;

		SetPasswdResponseHandler(LoginActivitySetPasswd activity, boolean isNew) {
			super(activity);
			this.activity = activity;
			this.isNew = isNew;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			int ret = response.optInt("ret", 1);
			if (ret != 1) {
				Log.e(LoginActivitySetPasswd.TAG, "register failed: " + ret);
				ToastUtil.show(activity, response.optString("msg", "设置密码失败"));
				return;
			}
			ToastUtil.show(activity, isNew ? "注册成功，请登录" : "密码已重置，请重新登录");
			activity.logout();
		}
	}
