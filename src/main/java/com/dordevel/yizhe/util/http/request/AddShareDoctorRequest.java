/*
 * Describes a POST request to /doctor/addShareDoctor whose reply is parsed as a plain BaseModel,
 * with caching off; BaseRequest does the sending.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.util.http.model.BaseModel;

public class AddShareDoctorRequest extends BaseRequest<BaseModel>
{
	private static String apiUrl = "/doctor/addShareDoctor";

	public AddShareDoctorRequest()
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
