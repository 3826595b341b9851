/*
 * Removes a contact in three places: through EMContactManager, in the local ContactDao database,
 * and from DemoApplication's in-memory contact list. It then reports the result on the UI thread.
 */
package com.dordevel.yizhe.mine;

import com.easemob.chat.EMContactManager;
import com.dordevel.yizhe.easemob.chatui.DemoApplication;
import com.dordevel.yizhe.easemob.chatui.db.ContactDao;

class UserInfoDeleteContactRunnable implements Runnable {		
	private final String userName;
	final UserInfoActivity activity;
	
	UserInfoDeleteContactRunnable(UserInfoActivity activity, String userName) {
		this.activity = activity;
		this.userName = userName;
	}

	@Override
	public void run() {
		try {
			// If deleteContact throws, the local database and the in-memory list are left
			// untouched and only the failure runnable runs.
			EMContactManager.getInstance().deleteContact(userName);
			// 删除db和内存中此用户的数据
			ContactDao dao = new ContactDao(activity);
			dao.deleteContact(userName);
			DemoApplication.getInstance().getContactList().remove(userName);
			activity.runOnUiThread(new UserInfoDeleteSuccessRunnable(this));
		} catch (final Exception e) {
			activity.runOnUiThread(new UserInfoDeleteFailureRunnable(this, e));
		}
	}
}
