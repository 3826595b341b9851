/*
 * Cached request for the shorthand list of one medical record. setMedicalRecordId must run before
 * sending, because it sets both the "mrid" parameter and the cache key to the same id.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.util.http.model.PatientLogModel;

public class PatientShorthandRequest extends BaseRequest<PatientLogModel> {

	private static String TAG = PatientShorthandRequest.class.getSimpleName();
	private static String apiPath = "/case/shorthandList";
	
	public void setMedicalRecordId(String id) {
		mParams.add("mrid", id);
		mCacheKey = id;
	}
	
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
		return PatientLogModel.class;
	}

}
