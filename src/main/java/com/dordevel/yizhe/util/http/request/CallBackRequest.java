/*
 * Describes a POST request to /call/back that parses its reply as a plain BaseModel and reads no
 * cache.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.util.http.model.BaseModel;

public class CallBackRequest extends BaseRequest<BaseModel>
{
	private static String apiUrl = "/call/back";

	public CallBackRequest()
	{
	}

	@Override
	public String getApiUrl()
	{
		return apiUrl;
	}

	@Override
	public Class<?> getModelClass()
	{
		return BaseModel.class;
	}

	@Override
	protected boolean isPost()
	{
		return true;
	}

	@Override
	protected boolean needCache()
	{
		return false;
	}

}
