/*
 * Handles the JSON reply of a FileUploader image upload. When the uploader holds a caller's
 * handler, every success and failure goes straight to it. Otherwise failures show a toast and a
 * log line, and a success is checked by its ret field before FileUploader.handleResponse reads it.
 */
package com.dordevel.yizhe.util.http.request;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dordevel.yizhe.widget.ToastUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class FileUploadResponseHandler extends JsonHttpResponseHandler
{
	private final Context context;
	final FileUploader owner;

	FileUploadResponseHandler(FileUploader owner, Context context)
	{
		this.owner = owner;
		this.context = context;
	}

	private void showError()
	{
		ToastUtil.showToast(this.context, "操作失败");
		Log.e(FileUploader.tag, "getToken() failed.");
	}

	/**
	 * The three onFailure overloads cover plain-text, JSON-array and JSON-object error bodies, and
	 * each forwards the same way.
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
		Log.i(FileUploader.tag, "onFinish");
	}

	public void onSuccess(int statusCode, Header[] headers, JSONObject response)
	{
		Log.i(FileUploader.tag, "onSuccess:" + response.toString());
		if (this.owner.handler != null)
		{
			this.owner.handler.onSuccess(statusCode, headers, response);
		}
		else
		{
			// A missing ret counts as 1, so a reply without that field is treated as success; any
			// other value only shows the error toast.
			int ret = response.optInt("ret", 1);
			if (ret != 1)
			{
				Log.e(FileUploader.tag, "openid or access_token or refresh_token is null");
				showError();
			}
			else
			{
				this.owner.handleResponse(response);
			}
		}

	}
}
