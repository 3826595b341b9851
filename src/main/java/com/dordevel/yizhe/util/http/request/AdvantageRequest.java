/*
 * Describes a POST request to /doctor/advantage whose reply is parsed as a plain BaseModel and is
 * not cached; BaseRequest handles sending and callbacks.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.util.http.model.BaseModel;

public class AdvantageRequest extends BaseRequest<BaseModel>
{
	private static String apiUrl = "/doctor/advantage";

	public AdvantageRequest()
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
