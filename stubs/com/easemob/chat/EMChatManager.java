// Stand-in for the Easemob IM SDK's EMChatManager: login, messages and conversations of the
// current user, on the in-process chat service (ImServer).
package com.easemob.chat;

import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.exceptions.EMServiceNotReadyException;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();

	public static EMChatManager getInstance() {
		return instance;
	}

	/**
	 * A user's first login makes its account with this password; later logins check it. Runs on
	 * the calling thread, and the user stays logged in until logout().
	 */
	public void login(String username, String password, EMCallBack callback) {
		if (username == null || username.length() == 0 || password == null || password.length() == 0) {
			callback.onError(-1, "用户名或密码为空");
			return;
		}
		synchronized (ImServer.LOCK) {
			String known = ImServer.passwords.get(username);
			if (known != null && !known.equals(password)) {
				EMLog.d("EMChatManager", "wrong password for " + username);
				callback.onError(-2, "用户名或密码错误");
				return;
			}
			ImServer.passwords.put(username, password);
			ImServer.current = username;
		}
		callback.onSuccess();
		List<EMConnectionListener> listeners;
		synchronized (connectionListeners) {
			listeners = new ArrayList<EMConnectionListener>(connectionListeners);
		}
		for (EMConnectionListener listener : listeners) {
			listener.onConnected();
		}
		ImServer.tellNotices();
	}

	/**
	 * Makes a user's account with this password; an account that exists already is refused.
	 */
	public void createAccountOnServer(String username, String password) throws EaseMobException {
		if (username == null || username.length() == 0 || password == null || password.length() == 0) {
			throw new EaseMobException("用户名或密码为空");
		}
		synchronized (ImServer.LOCK) {
			if (ImServer.passwords.containsKey(username)) {
				throw new EaseMobException("用户已存在");
			}
			ImServer.passwords.put(username, password);
		}
	}

	public void logout() {
		synchronized (ImServer.LOCK) {
			ImServer.current = null;
		}
	}

	public String getCurrentUser() {
		return ImServer.currentUser();
	}

	public boolean updateCurrentUserNick(String nick) {
		synchronized (ImServer.LOCK) {
			if (ImServer.current == null) {
				return false;
			}
			ImServer.nicks.put(ImServer.current, nick);
			return true;
		}
	}

	/** Nothing to clear: this service shows no notifications of its own. */
	public void activityResumed() {
	}

	public void addConnectionListener(EMConnectionListener listener) {
		synchronized (connectionListeners) {
			connectionListeners.add(listener);
		}
	}

	public void removeConnectionListener(EMConnectionListener listener) {
		synchronized (connectionListeners) {
			connectionListeners.remove(listener);
		}
	}

	/** Conversations are kept in memory by the service, so they are already loaded. */
	public void loadAllConversations() {
		synchronized (ImServer.LOCK) {
			ImServer.conversations(ImServer.current);
		}
	}

	public Hashtable<String, EMConversation> getAllConversations() {
		synchronized (ImServer.LOCK) {
			return new Hashtable<String, EMConversation>(ImServer.conversations(ImServer.current));
		}
	}

	public EMConversation getConversation(String username) {
		synchronized (ImServer.LOCK) {
			return ImServer.conversation(ImServer.current, username);
		}
	}

	public boolean deleteConversation(String username, boolean isGroup) {
		synchronized (ImServer.LOCK) {
			return ImServer.conversations(ImServer.current).remove(username) != null;
		}
	}

	/**
	 * Sends on the calling thread: the message gets the current user as sender and the time, goes
	 * into the sender's conversation and, as a received message, into the receiver's (every other
	 * member's for a group), then the callback hears progress and success.
	 */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		message.status = EMMessage.Status.INPROGRESS;
		try {
			synchronized (ImServer.LOCK) {
				ImServer.send(message);
			}
		} catch (EaseMobException e) {
			message.status = EMMessage.Status.FAIL;
			callback.onError(-1, e.getMessage());
			return;
		}
		message.progress = 100;
		callback.onProgress(100, null);
		message.status = EMMessage.Status.SUCCESS;
		callback.onSuccess();
	}

	/** Keeps a message in the current user's conversation with its other party, without sending it. */
	public void saveMessage(EMMessage message, boolean unread) {
		synchronized (ImServer.LOCK) {
			if (message.msgId == null) {
				message.msgId = ImServer.newId();
			}
			boolean received = message.direct == EMMessage.Direct.RECEIVE;
			String other = received && !ImServer.groups.containsKey(message.to) ? message.from : message.to;
			message.unread = received && unread;
			ImServer.conversation(ImServer.current, other).addMessage(message);
		}
	}

	/** Marks the sender's copy of a received message as read by the current user. */
	public void ackMessageRead(String from, String msgId) throws EaseMobException {
		synchronized (ImServer.LOCK) {
			String user = ImServer.requireUser();
			Hashtable<String, EMConversation> table = ImServer.conversations.get(from);
			EMConversation conversation = table == null ? null : table.get(user);
			EMMessage sent = conversation == null ? null : conversation.getMessage(msgId);
			if (sent == null) {
				throw new EaseMobException("no message " + msgId + " from " + from);
			}
			sent.isAcked = true;
		}
	}

	/**
	 * Fetches a received message's file from the service's store to its local path, on the calling
	 * thread; the message's status callback hears how it went.
	 */
	public void asyncFetchMessage(EMMessage message) {
		EMCallBack callback = message.statusCallback;
		if (message.body instanceof FileMessageBody) {
			FileMessageBody body = (FileMessageBody) message.body;
			try {
				ImServer.copy(new java.io.FileInputStream(new java.io.File(java.net.URI.create(body.remoteUrl))), new java.io.File(body.localUrl));
			} catch (Exception e) {
				EMLog.e("EMChatManager", "fetch failed: " + e);
				message.status = EMMessage.Status.FAIL;
				if (callback != null) {
					callback.onError(-1, e.toString());
				}
				return;
			}
		}
		message.status = EMMessage.Status.SUCCESS;
		message.progress = 100;
		if (callback != null) {
			callback.onProgress(100, null);
			callback.onSuccess();
		}
	}

	/** A message of the current user's conversations by its id, or null. */
	public EMMessage getMessage(String msgId) {
		synchronized (ImServer.LOCK) {
			for (EMConversation conversation : ImServer.conversations(ImServer.current).values()) {
				EMMessage message = conversation.getMessage(msgId);
				if (message != null) {
					return message;
				}
			}
			return null;
		}
	}

	public void acceptInvitation(String username) throws EaseMobException {
		synchronized (ImServer.LOCK) {
			String user = ImServer.requireUser();
			ImServer.requests(ImServer.invitations, user).remove(username);
			ImServer.set(ImServer.contacts, user).add(username);
			ImServer.set(ImServer.contacts, username).add(user);
			ImServer.notice(username, new EMContactManager.Added(user));
			ImServer.notice(user, new EMContactManager.Added(username));
		}
		ImServer.tellNotices();
	}

	public void refuseInvitation(String username) throws EaseMobException {
		synchronized (ImServer.LOCK) {
			ImServer.requests(ImServer.invitations, ImServer.requireUser()).remove(username);
		}
	}

	/** Rings the callee: its app hears of the call by the incoming-call broadcast when logged in here. */
	public void makeVoiceCall(String username) throws EMServiceNotReadyException {
		synchronized (ImServer.LOCK) {
			if (ImServer.current == null) {
				throw new EMServiceNotReadyException("not logged in");
			}
			ImServer.notice(username, new ImServer.Broadcast(new Intent(getIncomingCallBroadcastAction()).putExtra("from", ImServer.current).putExtra("type", "audio")));
		}
		VoiceCall.dial();
	}

	/** The broadcast of each new message, with its "msgid" and "from". */
	public String getNewMessageBroadcastAction() {
		return "easemob.newmsg." + EMChatConfig.getInstance().APPKEY;
	}

	/** The broadcast of an incoming voice call, with the caller as "from" and "type" audio. */
	public String getIncomingCallBroadcastAction() {
		return "easemob.incomingcall." + EMChatConfig.getInstance().APPKEY;
	}

	public void answerCall() {
		VoiceCall.answer();
	}

	public void rejectCall() {
		VoiceCall.reject();
	}

	public void endCall() {
		VoiceCall.end();
	}

	public void addVoiceCallStateChangeListener(EMCallStateChangeListener listener) {
		VoiceCall.addListener(listener);
	}
}
