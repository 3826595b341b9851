/*
 * Describes a POST request to /doctor/getpatient whose reply is parsed into GetpatientModel, with
 * caching off; BaseRequest does the sending.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.util.http.model.GetpatientModel;

public class GetPatientRequest extends BaseRequest<GetpatientModel>
{
	private static String apiUrl = "/doctor/getpatient";

	public GetPatientRequest()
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
		return GetpatientModel.class;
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
