/*
 * Describes a POST request to /doctor/sameDepMobile whose reply is parsed into SamedepmobileModel,
 * with caching off; BaseRequest handles sending and callbacks.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.util.http.model.SamedepmobileModel;

public class SameDepMobileRequest extends BaseRequest<SamedepmobileModel>
{
	private static String apiUrl = "/doctor/sameDepMobile";

	public SameDepMobileRequest()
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
		return SamedepmobileModel.class;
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
