package com.dordevel.yizhe.easemob.chatui.activity;

import android.widget.Toast;

import com.easemob.chat.EMContactManager;

/**
 * Sends the add-contact page's friend request through the chat SDK, off the UI thread, then closes
 * the progress dialog and tells the user on the UI thread.
 */
class AddFriendCallback implements Runnable {
	final AddContactActivity activity;
	private final String uid;

	AddFriendCallback(AddContactActivity activity, String uid) {
		this.activity = activity;
		this.uid = uid;
	}

	@Override
	public void run() {
		try {
			EMContactManager.getInstance().addContact(uid, "加个好友呗");
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.dismissProgress();
					Toast.makeText(activity.getApplicationContext(), "发送请求成功,等待对方验证", Toast.LENGTH_LONG).show();
				}
			});
		} catch (Exception e) {
			activity.runOnUiThread(new AddFriendFailureTask(this, e));
		}
	}
}
