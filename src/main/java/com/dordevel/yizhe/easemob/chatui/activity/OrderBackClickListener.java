/*
 * Finishes OrderActivity when its back icon is tapped, through the activity passed at
 * construction.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

/**
 * 返回图标的点击监听
 */
class OrderBackClickListener implements View.OnClickListener {

	final OrderActivity activity;
	
	OrderBackClickListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.finish();
	}

}
