/*
 * Uncached POST to the advice-template save path, with the reply parsed as BaseModel; the class
 * defines no parameter setter of its own.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.util.http.model.BaseModel;

/**
 * 保存模版
 */
public class SaveAdviceTemplateRequest extends BaseRequest<BaseModel>{
	private static String apiPath="/advice/save_template";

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
		return BaseModel.class;
	}
}
