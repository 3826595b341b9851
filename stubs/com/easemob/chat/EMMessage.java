// Stand-in for the Easemob IM SDK's EMMessage: a chat message of the in-process chat service.
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
	public enum Type {
		TXT, IMAGE, VIDEO, VOICE, FILE, LOCATION
	}

	public enum Direct {
		SEND, RECEIVE
	}

	public enum Status {
		CREATE, INPROGRESS, SUCCESS, FAIL
	}

	public enum ChatType {
		Chat, GroupChat
	}

	public Direct direct;
	public Status status = Status.CREATE;
	public boolean isAcked;
	public int progress;
	boolean unread;
	final Type type;
	MessageBody body;
	String from;
	String to;
	String msgId;
	long msgTime;
	ChatType chatType = ChatType.Chat;
	final Map<String, Object> attributes = new HashMap<String, Object>();
	EMCallBack statusCallback;

	private EMMessage(Type type, Direct direct) {
		this.type = type;
		this.direct = direct;
	}

	private static EMMessage create(Type type, Direct direct) {
		EMMessage message = new EMMessage(type, direct);
		message.msgId = ImServer.newId();
		message.msgTime = System.currentTimeMillis();
		return message;
	}

	public static EMMessage createSendMessage(Type type) {
		EMMessage message = create(type, Direct.SEND);
		message.from = ImServer.currentUser();
		return message;
	}

	public static EMMessage createReceiveMessage(Type type) {
		EMMessage message = create(type, Direct.RECEIVE);
		message.to = ImServer.currentUser();
		message.status = Status.SUCCESS;
		return message;
	}

	/** A copy as the receiving side keeps it: same id, body, time and attributes; a file stays to be fetched. */
	EMMessage receivedCopy(String receiver) {
		EMMessage copy = new EMMessage(type, Direct.RECEIVE);
		copy.body = body instanceof FileMessageBody
				? ((FileMessageBody) body).receivedCopy(ImServer.receivedPath(receiver, ((FileMessageBody) body).remoteUrl))
				: body;
		copy.from = from;
		copy.to = to;
		copy.msgId = msgId;
		copy.msgTime = msgTime;
		copy.chatType = chatType;
		copy.status = Status.SUCCESS;
		copy.progress = 100;
		copy.unread = true;
		copy.attributes.putAll(attributes);
		return copy;
	}

	public Type getType() {
		return type;
	}

	public MessageBody getBody() {
		return body;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setReceipt(String to) {
		this.to = to;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}

	public ChatType getChatType() {
		return chatType;
	}

	/** Hears how fetching the message's file goes (asyncFetchMessage). */
	public void setMessageStatusCallback(EMCallBack callback) {
		statusCallback = callback;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public String getTo() {
		return to;
	}

	public void setAttribute(String name, int value) {
		attributes.put(name, value);
	}

	public void setAttribute(String name, boolean value) {
		attributes.put(name, value);
	}

	public int getIntAttribute(String name, int defaultValue) {
		Object value = attributes.get(name);
		return value instanceof Integer ? (Integer) value : defaultValue;
	}

	public boolean getBooleanAttribute(String name, boolean defaultValue) {
		Object value = attributes.get(name);
		return value instanceof Boolean ? (Boolean) value : defaultValue;
	}
}
