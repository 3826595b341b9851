/*
 * Describes a POST request to /doctor/getDocotrClient whose reply is parsed into
 * DoctorClientModel, with caching off; BaseRequest handles sending and callbacks.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.util.http.model.DoctorClientModel;

public class GetDoctorClientRequest extends BaseRequest<DoctorClientModel>
{
	private static String apiUrl = "/doctor/getDocotrClient";

	public GetDoctorClientRequest()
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
		return DoctorClientModel.class;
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
