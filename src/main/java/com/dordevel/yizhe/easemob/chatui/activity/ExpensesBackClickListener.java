/*
 * Any click on the back control finishes the expenses setting activity, with no save or
 * confirmation step.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

/**
 * 返回
 */
class ExpensesBackClickListener implements View.OnClickListener {
	final ExpensesSettingActivity activity;

	ExpensesBackClickListener(ExpensesSettingActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
