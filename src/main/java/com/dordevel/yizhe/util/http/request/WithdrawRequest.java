/*
 * Uncached POST to the withdrawal path, with the reply parsed into WithDrawModel; the class adds
 * no parameters of its own.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.util.http.model.WithDrawModel;

public class WithdrawRequest extends BaseRequest<WithDrawModel>{
	private static String apiPath="/doctor/with";

	@Override
	protected boolean needCache() {
		return false;
	}
	@Override
	protected boolean isPost() {
		return true;
	}
	@Override
	public String getApiUrl() {
		return apiPath;
	}
	@Override
	public Class<?> getModelClass() {
		return WithDrawModel.class;
	}
}
