/*
 * Overrides BaseRequest to use a fixed doctor section list path, turn caching off, report POST and
 * map replies into DoctorSectionListModel.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.util.http.model.DoctorSectionListModel;

/**
 * APP doctor部分列表
 * 
 */
public class DoctorSectionListRequest extends BaseRequest<DoctorSectionListModel> {

	private static String apiPath = "/doctor/sectionList";

	@Override
	public String getApiUrl() {
		return apiPath;
	}

	@Override
	public Class<?> getModelClass() {
		return DoctorSectionListModel.class;
	}

	@Override
	protected boolean needCache() {
		return false;
	}

	@Override
	protected boolean isPost() {
		return true;
	}

}
