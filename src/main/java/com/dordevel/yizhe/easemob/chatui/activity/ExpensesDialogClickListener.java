/*
 * Dialog button handler that only dismisses the dialog, whichever button was pressed; the expenses
 * activity is not touched.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.DialogInterface;

class ExpensesDialogClickListener implements DialogInterface.OnClickListener {
	final ExpensesSettingActivity activity;

	ExpensesDialogClickListener(ExpensesSettingActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
