/*
 * Handles messages on the handler's looper. For what 0, it reads an OrderDetailsModel from the
 * message bundle under the activity's bundleKey and shows its data; a missing bundle, model or
 * data is skipped, and other codes are ignored.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dordevel.yizhe.util.http.model.OrderDetailsModel;

/**
 * 处理子线程发来的消息
 */
class OrderDetailsHandler extends Handler {
	
	final OrderDetailsActivity activity;

	OrderDetailsHandler(OrderDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		//显示订单详情界面
		case 0:
			Bundle b = msg.getData();
			if (b != null) {
				OrderDetailsModel datas = (OrderDetailsModel) b.get(activity.bundleKey);
				if (datas != null) {
					OrderDetailsModel.OrderData data = datas.data;
					if (data != null) {
						activity.showOrderDetails(data);
					}
				}
			}
			break;
		default:
			break;
		}
	}

}
