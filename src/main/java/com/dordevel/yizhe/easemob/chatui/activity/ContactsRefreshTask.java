/*
 * Reloads the activity's contacts, then notifies its adapter, so the list redraws with the
 * reloaded data.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

/**
 * 刷新联系人任务
 */
class ContactsRefreshTask implements Runnable {
	final ContactsActivity activity;

	ContactsRefreshTask(ContactsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.loadContacts();
		activity.contactAdapter.notifyDataSetChanged();
	}
}
