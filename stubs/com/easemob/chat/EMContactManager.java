// Stand-in for the Easemob IM SDK's EMContactManager: the current user's contacts, invitations and
// blacklist on the in-process chat service (ImServer).
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {
	private static final EMContactManager instance = new EMContactManager();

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
			}
		}
	}

	/** Puts a user on the current user's blacklist: its messages no longer reach the current user. */
	public void addUserToBlackList(String username, boolean both) throws EaseMobException {
		synchronized (ImServer.LOCK) {
			ImServer.set(ImServer.blacklists, ImServer.requireUser()).add(username);
		}
	}

	/** Ends the contact on both sides. */
	public void deleteContact(String username) throws EaseMobException {
		synchronized (ImServer.LOCK) {
			String user = ImServer.requireUser();
			ImServer.set(ImServer.contacts, user).remove(username);
			ImServer.set(ImServer.contacts, username).remove(user);
		}
	}
}
