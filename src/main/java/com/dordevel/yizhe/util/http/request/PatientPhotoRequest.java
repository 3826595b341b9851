/*
 * Cached request for the photo list of one medical record. setMedicalRecordId must run before
 * sending, because it sets both the "mrid" parameter and the cache key to the same id.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.util.http.model.PatientPhotoModel;

public class PatientPhotoRequest extends BaseRequest<PatientPhotoModel> {

	private static String TAG = PatientPhotoRequest.class.getSimpleName();
	private static String apiPath = "/patient/photoList";
	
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
		return PatientPhotoModel.class;
	}

}
