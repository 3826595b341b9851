/*
 * Overrides BaseRequest to use a fixed advice info path, turn caching off, report POST and map
 * replies into GetAdviceInfoModel.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.util.http.model.GetAdviceInfoModel;

/**
 * APP 获取advice Info  
 * 
 */
public class GetAdviceInfoRequest extends BaseRequest<GetAdviceInfoModel> {

	private static String apiPath = "/advice/get_advice_info";

	@Override
	public String getApiUrl() {
		return apiPath;
	}

	@Override
	public Class<?> getModelClass() {
		return GetAdviceInfoModel.class;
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
