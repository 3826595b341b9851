/*
 * Overrides BaseRequest to use a fixed new-message path, report non-POST and map replies into
 * MessageNewModel; needCache is left at the base default.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.util.http.model.MessageNewModel;

/**
 * APP 查询是否有新消息
 * 
 * 
 */
public class MessageNewRequest extends BaseRequest<MessageNewModel> {

	private static String tag = MessageNewRequest.class.getSimpleName();
	private static String apiPath = "/message/new";

	@Override
	public String getApiUrl() {
		return apiPath;
	}

	@Override
	public Class<?> getModelClass() {
		return MessageNewModel.class;
	}

	@Override
	protected boolean isPost() {
		return false;
	}

}
