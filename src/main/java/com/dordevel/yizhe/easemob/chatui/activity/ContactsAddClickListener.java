/*
 * Click handler for the add-contact control: it opens AddContactActivity from the contacts
 * activity with an explicit intent that carries no extras.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.Intent;
import android.view.View;

/**
 * 新增联系人事件
 */
class ContactsAddClickListener implements View.OnClickListener {
	final ContactsActivity activity;

	ContactsAddClickListener(ContactsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, AddContactActivity.class));
	}
}
