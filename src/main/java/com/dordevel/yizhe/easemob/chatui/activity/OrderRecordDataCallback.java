/*
 * Shows OrderRecordActivity's loading indicator when the record request starts and hides it on
 * error or success; a success with data passes the whole reply, not only its data, to showRecords.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.dordevel.yizhe.util.http.model.OrderRecordDepositModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

/**
 * 查看订单记录数据的监听
 */
class OrderRecordDataCallback implements BaseRequest.LoadListener<OrderRecordDepositModel> {
	
	final OrderRecordActivity activity;
	
	OrderRecordDataCallback(OrderRecordActivity activity) {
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
	public void onSuccess(int pageflag, OrderRecordDepositModel obj) {
		activity.hideLoading();
		if (obj.data != null) {
			activity.showRecords(obj);
		}
	}

}
