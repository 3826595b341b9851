/*
 * Describes a POST request to /doctor/examine whose reply is parsed into ExamineModel, with
 * caching off; BaseRequest handles sending and callbacks.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.util.http.model.ExamineModel;

public class ExamineRequest extends BaseRequest<ExamineModel>
{
	private static String apiUrl = "/doctor/examine";

	public ExamineRequest()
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
		return ExamineModel.class;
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
