/*
 * Cached request for the patient status list, parsed into PatientStatusModel.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.util.http.model.PatientStatusModel;

public class PatientStatusListRequest extends BaseRequest<PatientStatusModel>{
	private static String apiPath="/patient/statusList";

	@Override
	protected boolean needCache() {
		return true;
	}
	@Override
	public String getApiUrl() {
		return apiPath;
	}
	@Override
	public Class<?> getModelClass() {
		return PatientStatusModel.class;
	}
	/**
	 * Overridden with an empty body, so this request adds no parameters of its own, whatever page
	 * flag is passed.
	 */
	@Override
	public void setRequestParams(com.loopj.android.http.RequestParams params, int mPageFlag) {
	}
}
