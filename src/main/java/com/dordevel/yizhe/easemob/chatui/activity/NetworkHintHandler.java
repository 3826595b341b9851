package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.Context;

import com.dordevel.yizhe.widget.ToastUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

	/**
	 * A reply handler of the sign-up and password screens: a request that fails shows the network
	 * hint; subclasses read the answer.
	 */
	abstract class NetworkHintHandler extends com.loopj.android.http.JsonHttpResponseHandler {
		private final Context context;

		NetworkHintHandler(Context context) {
			this.context = context;
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			ToastUtil.show(context, "请检查网络设置");
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
			ToastUtil.show(context, "请检查网络设置");
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			ToastUtil.show(context, "请检查网络设置");
		}
	}
