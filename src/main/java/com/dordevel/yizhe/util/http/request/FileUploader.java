/*
 * Uploads files as multipart POSTs carrying the login cookie. uploadImage sends one file plus a
 * type field to the image path, and uploadVideo sends a thumbnail and a video. Image replies go to
 * FileUploadResponseHandler, which forwards them to the handler stored by the four-argument
 * uploadImage or otherwise falls back to handleResponse. Video replies go straight to the given
 * handler.
 */
package com.dordevel.yizhe.util.http.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dordevel.yizhe.util.http.ApiClient;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

public class FileUploader
{
	static String tag = FileUploader.class.getSimpleName();
	private static String imageUploadUrl = "/upload/uploadimage";

	/**
	 * Stays set after a four-argument uploadImage, so a later three-argument call on the same
	 * instance still forwards replies to it.
	 */
	JsonHttpResponseHandler handler = null;

	final void handleResponse(JSONObject response)
	{
		try
		{
			JSONObject data = response.getJSONObject("data");
			if (data != null)
			{
				String url = data.optString("url", "");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private String getCookie()
	{
		return UserInfoLoader.buildCookie();
	}

	public void uploadImage(Context context, String filePath, String type)
	{
		RequestParams requestParams = new RequestParams();
		requestParams.put("type", type);
		try
		{
			File file = new File(filePath);
			requestParams.put("file", file);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			return;
		}
		Header[] headers = {new BasicHeader("Cookie", this.getCookie())};

		ApiClient.sendPostJson(imageUploadUrl, headers, requestParams, new FileUploadResponseHandler(this, context));
	}

	public void uploadImage(Context context, String filePath, String type, JsonHttpResponseHandler handler)
	{
		this.handler = handler;
		uploadImage(context, filePath, type);
	}

	public void uploadVideo(Context context, String pathThumb, String pathvideo, JsonHttpResponseHandler responseHandler)
	{
		RequestParams params = new RequestParams();
		try
		{
			File fileThumb = new File(pathThumb);
			params.put("thumb", fileThumb);
			File file = new File(pathvideo);
			params.put("video", file, ".mp4");
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			return;
		}
		Header[] headers = {new BasicHeader("Cookie", this.getCookie())};

		ApiClient.sendPostJson("/upload/uploadVideo", headers, params, responseHandler);
	}

}
