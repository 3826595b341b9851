/*
 * Asks the contacts activity to refresh its contacts when a broadcast arrives whose action equals
 * the new-friends notify string exactly. A null intent or any other action is ignored.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ContactsRefreshReceiver extends BroadcastReceiver {
	final ContactsActivity activity;

	ContactsRefreshReceiver(ContactsActivity activity){
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {	
		if (intent == null) return;
		
		if ("BROACAST.RECEIVE.NEW.FINDS.NOTIFY.ACTION"
				.equals(intent.getAction())){
			activity.refreshContacts();
		}
	}

}
