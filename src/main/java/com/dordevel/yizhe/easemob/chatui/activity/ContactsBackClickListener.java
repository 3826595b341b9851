/*
 * A click on the back control, whichever view it came from, finishes the contacts activity.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

/**
 * 返回事件
 */
class ContactsBackClickListener implements View.OnClickListener {
	final ContactsActivity activity;

	ContactsBackClickListener(ContactsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
