/*
 * Drives OrderActivity's loading indicator around the order request: it is shown when the request
 * starts and hidden on error or success, and data from a successful reply goes to showOrders.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.dordevel.yizhe.util.http.model.AllOrderModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

/**
 * 获取订单数据的监听
 */
class OrderDataCallback implements BaseRequest.LoadListener<AllOrderModel> {
	
	final OrderActivity activity;
	
	OrderDataCallback(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.showLoading();
	}

	@Override
	public void onError(int pageflag, int errCode, String errMsg) {
		activity.hideLoading();
	}

	@Override
	public void onSuccess(int pageflag, AllOrderModel obj) {
		// Orders are shown only when data arrives; loading is hidden either way.
		if (obj.data != null) {
			activity.showOrders(obj.data);
		}
		activity.hideLoading();
	}

}
