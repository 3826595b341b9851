/*
 * Cached request for the privacy details of one medical record. setMedicalRecordId must run before
 * sending, because it sets both the "mrid" parameter and the cache key to the same id.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.util.http.model.PatientPrivacyModel;

public class PatientPrivacyRequest extends BaseRequest<PatientPrivacyModel> {

	private static String TAG = PatientPrivacyRequest.class.getSimpleName();
	private static String apiPath = "/patient/privacy";
	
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
		return PatientPrivacyModel.class;
	}

}
