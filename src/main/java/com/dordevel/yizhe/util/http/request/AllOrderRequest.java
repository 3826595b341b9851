/*
 * Describes a GET request to /order/orders parsed into AllOrderModel; cache reads are off, but
 * BaseRequest still saves first-page replies under a cache key.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.util.http.model.AllOrderModel;

public class AllOrderRequest extends BaseRequest<AllOrderModel>
{
	private static String apiUrl = "/order/orders";

	public AllOrderRequest()
	{
	}

	@Override
	public String getApiUrl()
	{
		return apiUrl;
	}

	@Override
	public Class<?> getModelClass()
	{
		return AllOrderModel.class;
	}

	@Override
	protected boolean needCache()
	{
		return false;
	}

}
