/*
 * Describes a POST request to /doctor/getflg whose reply is parsed into GetFlgModel and is not
 * cached; BaseRequest does the sending.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.util.http.model.GetFlgModel;

public class GetFlagRequest extends BaseRequest<GetFlgModel>
{
	private static String apiUrl = "/doctor/getflg";

	public GetFlagRequest()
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
		return GetFlgModel.class;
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
