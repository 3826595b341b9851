package com.dordevel.yizhe.easemob.chatui;

import com.easemob.chat.EMChatManager;

/**
 * The chat login: the app counts as logged in while a user is logged in to chat.
 */
public class ChatSession {

	private static final ChatSession instance = new ChatSession();

	public static ChatSession getInstance() {
		return instance;
	}

	public boolean isLoggedIn() {
		return getCurrentUser() != null;
	}

	public String getCurrentUser() {
		return EMChatManager.getInstance().getCurrentUser();
	}

	/**
	 * Makes the chat user the app's user name before the saved chats are loaded.
	 */
	public void init() {
		DemoApplication.getInstance().setUserName(getCurrentUser());
	}
}
