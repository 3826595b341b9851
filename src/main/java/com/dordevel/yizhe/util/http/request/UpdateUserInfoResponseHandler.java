/*
 * Handles the JSON reply of an UpdateUserInfoApi call. When the owner holds a handler, every
 * success and failure is passed straight to it. Otherwise failures show a toast and a log line,
 * and a success whose ret is 1 goes to the owner's parseUpdateResponse.
 */
package com.dordevel.yizhe.util.http.request;

import android.app.Activity;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dordevel.yizhe.widget.ToastUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class UpdateUserInfoResponseHandler extends JsonHttpResponseHandler
{
	private final Activity activity;
	final UpdateUserInfoApi owner;

	UpdateUserInfoResponseHandler(UpdateUserInfoApi owner, Activity activity)
	{
		this.owner = owner;
		this.activity = activity;
	}

	private void showError()
	{
		ToastUtil.showToast(this.activity, "操作失败");
		Log.e(UpdateUserInfoApi.TAG, "getToken() failed.");
	}

	/**
	 * Overloads for plain-text, JSON-array and JSON-object error bodies all forward the same way,
	 * so a caller's handler sees whichever form the library picked.
	 */
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
	{
		if (this.owner.handler != null)
			this.owner.handler.onFailure(statusCode, headers, responseString, throwable);
		else
			showError();
	}

	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse)
	{
		if (this.owner.handler != null)
			this.owner.handler.onFailure(statusCode, headers, throwable, errorResponse);
		else
			showError();
	}

	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
	{
		if (this.owner.handler != null)
			this.owner.handler.onFailure(statusCode, headers, throwable, errorResponse);
		else
			showError();
	}

	public void onFinish()
	{
		Log.i(UpdateUserInfoApi.TAG, "onFinish");
	}

	public void onSuccess(int statusCode, Header[] headers, JSONObject response)
	{
		Log.i(UpdateUserInfoApi.TAG, "onSuccess:" + response.toString());
		if (this.owner.handler != null)
		{
			this.owner.handler.onSuccess(statusCode, headers, response);
		}
		else
		{
			// ret defaults to 1 when absent, so a reply without it reaches parseUpdateResponse;
			// any other value only shows the toast.
			int ret = response.optInt("ret", 1);
			if (ret != 1)
			{
				Log.e(UpdateUserInfoApi.TAG, "openid or access_token or refresh_token is null");
				showError();
			}
			else
			{
				this.owner.parseUpdateResponse(response);
			}
		}

	}
}
