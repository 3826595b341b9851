package com.dordevel.yizhe.contacts;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.easemob.chatui.DemoApplication;
import com.dordevel.yizhe.easemob.chatui.domain.User;

import java.util.HashMap;
import java.util.Map;

/**
 * What the contact tests share: acting in the chat service as another doctor, and the contact list
 * as a login leaves it (the contacts plus the two fixed rows).
 */
class ContactsTestSupport {

	/** Logs the chat service in as the doctor, the way the app's chat login does. */
	static void chatAs(String uid) {
		EMChatManager.getInstance().logout();
		EMChatManager.getInstance().login(uid, String.valueOf(TestSupport.backend().doctor(uid).get("hxpasswd")), new EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String message) {
				throw new IllegalStateException(message);
			}

			public void onProgress(int progress, String status) {
			}
		});
	}

	static Map<String, User> contactList(String... uids) {
		Map<String, User> users = new HashMap<String, User>();
		for (String uid : uids) {
			User user = new User();
			user.setUsername(uid);
			users.put(uid, user);
		}
		User newFriends = new User();
		newFriends.setUsername("item_new_friends");
		newFriends.setNick("申请与通知");
		users.put("item_new_friends", newFriends);
		User groups = new User();
		groups.setUsername("item_groups");
		groups.setNick("群聊");
		users.put("item_groups", groups);
		DemoApplication.getInstance().setContactList(users);
		return users;
	}
}
