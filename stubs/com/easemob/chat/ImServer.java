// Stand-in for the Easemob IM server: one in-process service that keeps every user's account,
// contacts, invitations, conversations and groups, keyed by username (the backend's numeric uids).
package com.easemob.chat;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.easemob.exceptions.EaseMobException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ImServer {
	static final Object LOCK = new Object();
	static final Map<String, String> passwords = new HashMap<String, String>();
	static final Map<String, String> nicks = new HashMap<String, String>();
	static final Map<String, Hashtable<String, EMConversation>> conversations = new HashMap<String, Hashtable<String, EMConversation>>();
	static final Map<String, Set<String>> contacts = new HashMap<String, Set<String>>();
	static final Map<String, Set<String>> blacklists = new HashMap<String, Set<String>>();
	/** invitee -> inviter -> reason */
	static final Map<String, Map<String, String>> invitations = new HashMap<String, Map<String, String>>();
	static final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
	/** group id -> applicant -> reason */
	static final Map<String, Map<String, String>> applications = new HashMap<String, Map<String, String>>();
	/** user -> the SDK log the user's app last uploaded */
	static final Map<String, String> logs = new HashMap<String, String>();
	static String current;
	/** user -> messages, calls, contact and group changes others made, told when that user is logged in here */
	private static final Map<String, List<Notice>> notices = new HashMap<String, List<Notice>>();
	private static long lastId;

	private ImServer() {
	}

	/** Something kept for a user; tell() is false while no listener of this device can hear it. */
	interface Notice {
		boolean tell();
	}

	/** A new message or an incoming call, announced to the app as the SDK does: by a broadcast. */
	static final class Broadcast implements Notice {
		private final Intent intent;

		Broadcast(Intent intent) {
			this.intent = intent;
		}

		@Override
		public boolean tell() {
			EMChat.getInstance().context.sendBroadcast(intent);
			return true;
		}
	}

	/** Keeps a change for a user; it is told when that user is logged in here and has listeners. */
	static void notice(String user, Notice notice) {
		List<Notice> list = notices.get(user);
		if (list == null) {
			list = new ArrayList<Notice>();
			notices.put(user, list);
		}
		list.add(notice);
	}

	/**
	 * Tells the logged-in user's listeners the changes kept for that user, outside the lock; those
	 * that no listener heard stay kept until the app registers one.
	 */
	static void tellNotices() {
		String user;
		List<Notice> due;
		synchronized (LOCK) {
			user = current;
			due = user == null ? null : notices.remove(user);
		}
		if (due == null) {
			return;
		}
		List<Notice> kept = new ArrayList<Notice>();
		for (Notice notice : due) {
			if (!notice.tell()) {
				kept.add(notice);
			}
		}
		synchronized (LOCK) {
			for (Notice notice : kept) {
				notice(user, notice);
			}
		}
	}

	/** As the SDK does, a listener just registered hears the kept changes later, never inside the call that registers it. */
	static void tellNoticesLater() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				tellNotices();
			}
		});
	}

	/** A new id, unique in the process: the time in ms, pushed on when two come in one ms. */
	static String newId() {
		synchronized (LOCK) {
			lastId = Math.max(lastId + 1, System.currentTimeMillis());
			return String.valueOf(lastId);
		}
	}

	static String currentUser() {
		synchronized (LOCK) {
			return current;
		}
	}

	static String requireUser() throws EaseMobException {
		String user = currentUser();
		if (user == null) {
			throw new EaseMobException("not logged in");
		}
		return user;
	}

	static Set<String> set(Map<String, Set<String>> map, String user) {
		Set<String> set = map.get(user);
		if (set == null) {
			set = new LinkedHashSet<String>();
			map.put(user, set);
		}
		return set;
	}

	static Map<String, String> requests(Map<String, Map<String, String>> map, String key) {
		Map<String, String> requests = map.get(key);
		if (requests == null) {
			requests = new LinkedHashMap<String, String>();
			map.put(key, requests);
		}
		return requests;
	}

	static Hashtable<String, EMConversation> conversations(String owner) {
		String key = owner == null ? "" : owner;
		Hashtable<String, EMConversation> table = conversations.get(key);
		if (table == null) {
			table = new Hashtable<String, EMConversation>();
			conversations.put(key, table);
		}
		return table;
	}

	/** The owner's conversation with a user or a group, made on demand. */
	static EMConversation conversation(String owner, String name) {
		Hashtable<String, EMConversation> table = conversations(owner);
		EMConversation conversation = table.get(name);
		if (conversation == null) {
			conversation = new EMConversation(name, groups.containsKey(name));
			table.put(name, conversation);
		}
		return conversation;
	}

	static EMGroup group(String groupId) throws EaseMobException {
		EMGroup group = groupId == null ? null : groups.get(groupId);
		if (group == null) {
			throw new EaseMobException("no group " + groupId);
		}
		return group;
	}

	/** The group, when the current user owns it. */
	static EMGroup ownGroup(String groupId) throws EaseMobException {
		EMGroup group = group(groupId);
		if (!group.owner.equals(requireUser())) {
			throw new EaseMobException("only the owner of group " + groupId + " may do this");
		}
		return group;
	}

	/** Sends a message from the current user: it lands in the receivers' conversations, each told by a broadcast. */
	static void send(EMMessage message) throws EaseMobException {
		String from = requireUser();
		if (message.to == null || message.to.length() == 0) {
			throw new EaseMobException("no receiver");
		}
		EMGroup group = groups.get(message.to);
		List<String> receivers = new ArrayList<String>();
		if (group != null) {
			if (!group.members.contains(from)) {
				throw new EaseMobException(from + " is not a member of group " + group.getGroupId());
			}
			message.chatType = EMMessage.ChatType.GroupChat;
			receivers.addAll(group.members);
			receivers.remove(from);
			receivers.removeAll(group.msgBlocked);
		} else if (message.chatType == EMMessage.ChatType.GroupChat) {
			throw new EaseMobException("no group " + message.to);
		} else if (!set(blacklists, message.to).contains(from)) {
			receivers.add(message.to);
		}
		message.from = from;
		message.direct = EMMessage.Direct.SEND;
		message.msgTime = System.currentTimeMillis();
		if (message.body instanceof FileMessageBody) {
			upload(message);
		}
		conversation(from, message.to).addMessage(message);
		for (String receiver : receivers) {
			conversation(receiver, group != null ? group.getGroupId() : from).addMessage(message.receivedCopy(receiver));
			notice(receiver, new Broadcast(new Intent(EMChatManager.getInstance().getNewMessageBroadcastAction()).putExtra("msgid", message.msgId).putExtra("from", from)));
		}
	}

	/** The service's file store: the folder of the storage URL, or a temporary one before init. */
	static File store() {
		String url = EMChatConfig.getInstance().getStorageUrl();
		File dir = url != null ? new File(URI.create(url)) : new File(System.getProperty("java.io.tmpdir"), "easemob");
		dir.mkdirs();
		return dir;
	}

	/** Where a receiver's copy of a stored file is kept once fetched. */
	static String receivedPath(String receiver, String remoteUrl) {
		return new File(new File(store(), "received"), receiver + "_" + new File(URI.create(remoteUrl)).getName()).getAbsolutePath();
	}

	/** Copies a message's local file into the store; its remote URL then names the stored copy. */
	private static void upload(EMMessage message) throws EaseMobException {
		FileMessageBody body = (FileMessageBody) message.body;
		File local = body.localUrl == null ? null : new File(body.localUrl);
		if (local == null || !local.isFile()) {
			throw new EaseMobException("no file " + body.localUrl);
		}
		File stored = new File(store(), message.msgId + "_" + local.getName());
		try {
			copy(new FileInputStream(local), stored);
		} catch (IOException e) {
			throw new EaseMobException("upload failed: " + e.getMessage());
		}
		body.remoteUrl = stored.toURI().toString();
	}

	static void copy(InputStream in, File to) throws IOException {
		to.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(to);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			out.close();
			in.close();
		}
	}
}
