/*
 * Describes a POST request to /doctor/doctorApply whose reply is parsed into URLModel, with
 * caching off; BaseRequest handles sending and callbacks.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.util.http.model.URLModel;

public class DoctorApplyRequest extends BaseRequest<URLModel>
{
	private static String apiUrl = "/doctor/doctorApply";

	public DoctorApplyRequest()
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
		return URLModel.class;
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
