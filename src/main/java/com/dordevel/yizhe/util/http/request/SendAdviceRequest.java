/*
 * Uncached POST to the advice-sending path, with the reply parsed as BaseModel; the class defines
 * no parameter setter of its own.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.util.http.model.BaseModel;

/**
 * 发送医嘱请求
 */
public class SendAdviceRequest extends BaseRequest<BaseModel>{
	private static String apiPath="/advice/sendAdvice";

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
