/*
 * Uncached POST to the version update path, with the reply parsed into UpDateModel; the class adds
 * no parameters of its own.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.util.http.model.UpDateModel;

public class VersionUpdateRequest extends BaseRequest<UpDateModel>{
	private static String apiPath="/version/update";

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
		return UpDateModel.class;
	}
}
