// Stand-in for the Easemob IM SDK's EMGroupManager: groups, their members, owner, blocked users and
// the members who blocked their messages, on the in-process chat service (ImServer). Changes that
// only the owner may make throw for others.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();
	private final List<GroupChangeListener> listeners = new ArrayList<GroupChangeListener>();

	public static EMGroupManager getInstance() {
		return instance;
	}

	public EMGroup createPrivateGroup(String name, String desc, String[] members, boolean allowInvites) throws EaseMobException {
		return create(name, desc, members, false, true, allowInvites);
	}

	public EMGroup createPublicGroup(String name, String desc, String[] members, boolean needApproval) throws EaseMobException {
		return create(name, desc, members, true, needApproval, false);
	}

	private EMGroup create(String name, String desc, String[] members, boolean isPublic, boolean membersOnly, boolean allowInvites) throws EaseMobException {
		synchronized (ImServer.LOCK) {
			String owner = ImServer.requireUser();
			if (name == null || name.length() == 0) {
				throw new EaseMobException("a group needs a name");
			}
			EMGroup group = new EMGroup(ImServer.newId(), name);
			group.description = desc;
			group.owner = owner;
			group.isPublic = isPublic;
			group.membersOnly = membersOnly;
			group.allowInvites = allowInvites;
			group.members.add(owner);
			invite(group, add(group, members), owner, null);
			ImServer.groups.put(group.getGroupId(), group);
			return group;
		}
	}

	/** Adds the users who are not members yet and returns them. */
	private static List<String> add(EMGroup group, String[] usernames) {
		List<String> added = new ArrayList<String>();
		if (usernames != null) {
			for (String username : usernames) {
				if (username != null && !group.members.contains(username)) {
					group.members.add(username);
					group.blocked.remove(username);
					added.add(username);
				}
			}
		}
		return added;
	}

	/** Each user put into the group by someone else hears of it at the next login here. */
	private static void invite(EMGroup group, List<String> usernames, String inviter, String reason) {
		for (String username : usernames) {
			if (!username.equals(inviter)) {
				ImServer.notice(username, new Change(Change.INVITED, group.getGroupId(), group.getGroupName(), inviter, reason));
			}
		}
	}

	/** A listener hears the kept changes once this call has returned. */
	public void addGroupChangeListener(GroupChangeListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
		ImServer.tellNoticesLater();
	}

	public void removeGroupChangeListener(GroupChangeListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/** A group change for one user, told to this device's listeners. */
	private static final class Change implements ImServer.Notice {
		static final int INVITED = 0, REMOVED = 1, DESTROYED = 2, ACCEPTED = 3, APPLIED = 4;
		private final int kind;
		private final String groupId;
		private final String groupName;
		private final String by;
		private final String reason;

		Change(int kind, String groupId, String groupName, String by, String reason) {
			this.kind = kind;
			this.groupId = groupId;
			this.groupName = groupName;
			this.by = by;
			this.reason = reason;
		}

		@Override
		public boolean tell() {
			List<GroupChangeListener> copy;
			synchronized (instance.listeners) {
				copy = new ArrayList<GroupChangeListener>(instance.listeners);
			}
			for (GroupChangeListener listener : copy) {
				if (kind == INVITED) {
					listener.onInvitationReceived(groupId, groupName, by, reason);
				} else if (kind == REMOVED) {
					listener.onUserRemoved(groupId, groupName);
				} else if (kind == DESTROYED) {
					listener.onGroupDestroy(groupId, groupName);
				} else if (kind == ACCEPTED) {
					listener.onApplicationAccept(groupId, groupName, by);
				} else {
					listener.onApplicationReceived(groupId, groupName, by, reason);
				}
			}
			return !copy.isEmpty();
		}
	}

	/** The current user's groups. */
	public List<EMGroup> getAllGroups() {
		synchronized (ImServer.LOCK) {
			List<EMGroup> result = new ArrayList<EMGroup>();
			for (EMGroup group : ImServer.groups.values()) {
				if (group.members.contains(ImServer.current)) {
					result.add(group);
				}
			}
			return result;
		}
	}

	/** Groups are kept in memory by the service, so they are already loaded. */
	public void loadAllGroups() {
	}

	public List<EMGroup> getGroupsFromServer() throws EaseMobException {
		ImServer.requireUser();
		return getAllGroups();
	}

	/** The public groups on the service, the user's own among them. */
	public List<EMGroup> getPublicGroupsFromServer() throws EaseMobException {
		synchronized (ImServer.LOCK) {
			ImServer.requireUser();
			List<EMGroup> result = new ArrayList<EMGroup>();
			for (EMGroup group : ImServer.groups.values()) {
				if (group.isPublic) {
					result.add(group);
				}
			}
			return result;
		}
	}

	public EMGroup getGroup(String groupId) {
		synchronized (ImServer.LOCK) {
			return groupId == null ? null : ImServer.groups.get(groupId);
		}
	}

	public EMGroup getGroupFromServer(String groupId) throws EaseMobException {
		synchronized (ImServer.LOCK) {
			return ImServer.group(groupId);
		}
	}

	/** The local copy and the service's group are one object here; a group not yet known is kept. */
	public void createOrUpdateLocalGroup(EMGroup group) {
		synchronized (ImServer.LOCK) {
			ImServer.groups.put(group.getGroupId(), group);
		}
	}

	public void addUsersToGroup(String groupId, String[] usernames) throws EaseMobException {
		synchronized (ImServer.LOCK) {
			EMGroup group = ImServer.ownGroup(groupId);
			invite(group, add(group, usernames), group.owner, null);
		}
	}

	/** A member invites users into a group whose owner allows it; they become members. */
	public void inviteUser(String groupId, String[] usernames, String reason) throws EaseMobException {
		synchronized (ImServer.LOCK) {
			String user = ImServer.requireUser();
			EMGroup group = ImServer.group(groupId);
			if (!group.owner.equals(user) && !(group.allowInvites && group.members.contains(user))) {
				throw new EaseMobException(user + " may not invite to group " + groupId);
			}
			invite(group, add(group, usernames), user, reason);
		}
	}

	public void removeUserFromGroup(String groupId, String username) throws EaseMobException {
		synchronized (ImServer.LOCK) {
			EMGroup group = ImServer.ownGroup(groupId);
			if (group.owner.equals(username) || !group.members.remove(username)) {
				throw new EaseMobException("cannot remove " + username + " from group " + groupId);
			}
			ImServer.notice(username, new Change(Change.REMOVED, groupId, group.getGroupName(), group.owner, null));
		}
	}

	/** Joins a public group that takes anyone. */
	public void joinGroup(String groupId) throws EaseMobException {
		synchronized (ImServer.LOCK) {
			String user = ImServer.requireUser();
			EMGroup group = ImServer.group(groupId);
			if (!group.isPublic || group.membersOnly || group.blocked.contains(user)) {
				throw new EaseMobException(user + " may not join group " + groupId);
			}
			add(group, new String[] { user });
		}
	}

	/** Asks to join a group; the application waits for the owner's acceptApplication, and the owner hears of it. */
	public void applyJoinToGroup(String groupId, String reason) throws EaseMobException {
		synchronized (ImServer.LOCK) {
			String user = ImServer.requireUser();
			EMGroup group = ImServer.group(groupId);
			if (group.blocked.contains(user)) {
				throw new EaseMobException(user + " is blocked from group " + groupId);
			}
			ImServer.requests(ImServer.applications, groupId).put(user, reason);
			ImServer.notice(group.owner, new Change(Change.APPLIED, groupId, group.getGroupName(), user, reason));
		}
	}

	public void acceptApplication(String username, String groupId) throws EaseMobException {
		synchronized (ImServer.LOCK) {
			EMGroup group = ImServer.ownGroup(groupId);
			if (ImServer.requests(ImServer.applications, groupId).remove(username) == null) {
				throw new EaseMobException(username + " has not applied to group " + groupId);
			}
			add(group, new String[] { username });
			ImServer.notice(username, new Change(Change.ACCEPTED, groupId, group.getGroupName(), group.owner, null));
		}
	}

	/** A member leaves; the owner can only dissolve the group (exitAndDeleteGroup). */
	public void exitFromGroup(String groupId) throws EaseMobException {
		synchronized (ImServer.LOCK) {
			String user = ImServer.requireUser();
			EMGroup group = ImServer.group(groupId);
			if (group.owner.equals(user) || !group.members.remove(user)) {
				throw new EaseMobException(user + " cannot leave group " + groupId);
			}
			ImServer.conversations(user).remove(groupId);
		}
	}

	/** The owner dissolves the group. */
	public void exitAndDeleteGroup(String groupId) throws EaseMobException {
		synchronized (ImServer.LOCK) {
			EMGroup group = ImServer.ownGroup(groupId);
			for (String member : group.members) {
				if (!member.equals(group.owner)) {
					ImServer.notice(member, new Change(Change.DESTROYED, groupId, group.getGroupName(), group.owner, null));
				}
			}
			ImServer.groups.remove(groupId);
			ImServer.applications.remove(groupId);
			ImServer.conversations(ImServer.current).remove(groupId);
		}
	}

	public void changeGroupName(String groupId, String name) throws EaseMobException {
		synchronized (ImServer.LOCK) {
			EMGroup group = ImServer.ownGroup(groupId);
			if (name == null || name.length() == 0) {
				throw new EaseMobException("a group needs a name");
			}
			group.nick = name;
		}
	}

	/** The owner puts a member out of the group and keeps it from coming back. */
	public void blockUser(String groupId, String username) throws EaseMobException {
		synchronized (ImServer.LOCK) {
			EMGroup group = ImServer.ownGroup(groupId);
			if (group.owner.equals(username)) {
				throw new EaseMobException("the owner cannot be blocked");
			}
			if (group.members.remove(username)) {
				ImServer.notice(username, new Change(Change.REMOVED, groupId, group.getGroupName(), group.owner, null));
			}
			if (!group.blocked.contains(username)) {
				group.blocked.add(username);
			}
		}
	}

	/** The owner lets a blocked user join again; the user does not become a member by it. */
	public void unblockUser(String groupId, String username) throws EaseMobException {
		synchronized (ImServer.LOCK) {
			if (!ImServer.ownGroup(groupId).blocked.remove(username)) {
				throw new EaseMobException(username + " is not blocked in group " + groupId);
			}
		}
	}

	/** A member stops getting the group's messages, and stays a member. */
	public void blockGroupMessage(String groupId) throws EaseMobException {
		synchronized (ImServer.LOCK) {
			String user = ImServer.requireUser();
			EMGroup group = ImServer.group(groupId);
			if (!group.members.contains(user)) {
				throw new EaseMobException(user + " is not a member of group " + groupId);
			}
			if (!group.msgBlocked.contains(user)) {
				group.msgBlocked.add(user);
			}
		}
	}

	/** The group's messages reach the user again. */
	public void unblockGroupMessage(String groupId) throws EaseMobException {
		synchronized (ImServer.LOCK) {
			ImServer.group(groupId).msgBlocked.remove(ImServer.requireUser());
		}
	}

	public List<String> getBlockedUsers(String groupId) throws EaseMobException {
		synchronized (ImServer.LOCK) {
			return new ArrayList<String>(ImServer.ownGroup(groupId).blocked);
		}
	}
}
