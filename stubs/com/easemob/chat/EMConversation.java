// Stand-in for the Easemob IM SDK's EMConversation: the messages a user has with one other user or a group.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	private final String userName;
	private final boolean group;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	public EMConversation(String userName) {
		this(userName, false);
	}

	EMConversation(String userName, boolean group) {
		this.userName = userName;
		this.group = group;
	}

	public String getUserName() {
		return userName;
	}

	public boolean isGroup() {
		return group;
	}

	public synchronized EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages);
	}

	public synchronized int getMsgCount() {
		return messages.size();
	}

	public synchronized int getUnreadMsgCount() {
		int count = 0;
		for (EMMessage message : messages) {
			if (message.unread) {
				count++;
			}
		}
		return count;
	}

	/** Adds the message in time order; a message already here (same id) is not added twice. */
	public synchronized void addMessage(EMMessage message) {
		for (EMMessage m : messages) {
			if (m == message || m.msgId != null && m.msgId.equals(message.msgId)) {
				return;
			}
		}
		int i = messages.size();
		while (i > 0 && messages.get(i - 1).msgTime > message.msgTime) {
			i--;
		}
		messages.add(i, message);
	}

	/** Marks every message of the conversation read. */
	public synchronized void resetUnreadMsgCount() {
		for (EMMessage message : messages) {
			message.unread = false;
		}
	}

	public synchronized void removeMessage(String msgId) {
		messages.remove(getMessage(msgId));
	}

	synchronized EMMessage getMessage(String msgId) {
		for (EMMessage m : messages) {
			if (m.msgId != null && m.msgId.equals(msgId)) {
				return m;
			}
		}
		return null;
	}
}
