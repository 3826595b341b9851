/*
 * Overrides BaseRequest to use a fixed price rule path, turn caching off, report POST and map
 * replies into SetpriceruleModel.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.util.http.model.SetpriceruleModel;

/**
 * APP doctor设置价格规则
 * 
 */
public class SetPriceRuleRequest extends BaseRequest<SetpriceruleModel> {

	private static String apiPath = "/doctor/setPriceRule";

	@Override
	public String getApiUrl() {
		return apiPath;
	}

	@Override
	public Class<?> getModelClass() {
		return SetpriceruleModel.class;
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
