// Stand-in for the Easemob IM SDK's EMContactManager: the current user's contacts, invitations and
// blacklist on the in-process chat service (ImServer).
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EMContactManager {
	private static final EMContactManager instance = new EMContactManager();
	private volatile EMContactListener listener;

	public static EMContactManager getInstance() {
		return instance;
	}

	public List<String> getContactUserNames() throws EaseMobException {
		synchronized (ImServer.LOCK) {
			return new ArrayList<String>(ImServer.set(ImServer.contacts, ImServer.requireUser()));
		}
	}

	public List<String> getBlackListUsernames() {
		synchronized (ImServer.LOCK) {
			return new ArrayList<String>(ImServer.set(ImServer.blacklists, ImServer.current));
		}
	}

	/** Invites a user to be a contact; the invitation waits for that user's accept or refuse. */
	public void addContact(String username, String reason) throws EaseMobException {
		synchronized (ImServer.LOCK) {
			String user = ImServer.requireUser();
			if (username == null || username.length() == 0 || username.equals(user)) {
				throw new EaseMobException("cannot add " + username + " as a contact");
			}
			if (!ImServer.set(ImServer.contacts, user).contains(username)) {
				ImServer.requests(ImServer.invitations, username).put(user, reason);
				ImServer.notice(username, new Invited(user, reason));
			}
		}
	}

	/** Puts a user on the current user's blacklist: its messages no longer reach the current user. */
	public void addUserToBlackList(String username, boolean both) throws EaseMobException {
		synchronized (ImServer.LOCK) {
			ImServer.set(ImServer.blacklists, ImServer.requireUser()).add(username);
		}
	}

	/** Takes a user off the current user's blacklist. */
	public void deleteUserFromBlackList(String username) throws EaseMobException {
		synchronized (ImServer.LOCK) {
			if (!ImServer.set(ImServer.blacklists, ImServer.requireUser()).remove(username)) {
				throw new EaseMobException(username + " is not on the blacklist");
			}
		}
	}

	/** Ends the contact on both sides. */
	public void deleteContact(String username) throws EaseMobException {
		synchronized (ImServer.LOCK) {
			String user = ImServer.requireUser();
			ImServer.set(ImServer.contacts, user).remove(username);
			if (ImServer.set(ImServer.contacts, username).remove(user)) {
				ImServer.notice(username, new Deleted(user));
			}
		}
	}

	/** The one listener of this device; null stops the telling. A new one hears the kept changes once this call has returned. */
	public void setContactListener(EMContactListener contactListener) {
		listener = contactListener;
		if (contactListener != null) {
			ImServer.tellNoticesLater();
		}
	}

	/** Tells the listener that a user became a contact (an invitation was accepted). */
	static final class Added implements ImServer.Notice {
		private final String username;

		Added(String username) {
			this.username = username;
		}

		@Override
		public boolean tell() {
			EMContactListener l = instance.listener;
			if (l != null) {
				l.onContactAdded(Collections.singletonList(username));
			}
			return l != null;
		}
	}

	private static final class Deleted implements ImServer.Notice {
		private final String username;

		Deleted(String username) {
			this.username = username;
		}

		@Override
		public boolean tell() {
			EMContactListener l = instance.listener;
			if (l != null) {
				l.onContactDeleted(Collections.singletonList(username));
			}
			return l != null;
		}
	}

	private static final class Invited implements ImServer.Notice {
		private final String username;
		private final String reason;

		Invited(String username, String reason) {
			this.username = username;
			this.reason = reason;
		}

		@Override
		public boolean tell() {
			EMContactListener l = instance.listener;
			if (l != null) {
				l.onContactInvited(username, reason);
			}
			return l != null;
		}
	}
}
