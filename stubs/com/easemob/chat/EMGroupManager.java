// Stand-in for the Easemob IM SDK's EMGroupManager: groups, their members, owner and blocked users,
// on the in-process chat service (ImServer). Changes that only the owner may make throw for others.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();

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
			add(group, members);
			ImServer.groups.put(group.getGroupId(), group);
			return group;
		}
	}

	private static void add(EMGroup group, String[] usernames) {
		if (usernames != null) {
			for (String username : usernames) {
				if (username != null && !group.members.contains(username)) {
					group.members.add(username);
					group.blocked.remove(username);
				}
			}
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
			add(ImServer.ownGroup(groupId), usernames);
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
			add(group, usernames);
		}
	}

	public void removeUserFromGroup(String groupId, String username) throws EaseMobException {
		synchronized (ImServer.LOCK) {
			EMGroup group = ImServer.ownGroup(groupId);
			if (group.owner.equals(username) || !group.members.remove(username)) {
				throw new EaseMobException("cannot remove " + username + " from group " + groupId);
			}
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

	/** Asks to join a group; the application waits for the owner's acceptApplication. */
	public void applyJoinToGroup(String groupId, String reason) throws EaseMobException {
		synchronized (ImServer.LOCK) {
			String user = ImServer.requireUser();
			EMGroup group = ImServer.group(groupId);
			if (group.blocked.contains(user)) {
				throw new EaseMobException(user + " is blocked from group " + groupId);
			}
			ImServer.requests(ImServer.applications, groupId).put(user, reason);
		}
	}

	public void acceptApplication(String username, String groupId) throws EaseMobException {
		synchronized (ImServer.LOCK) {
			EMGroup group = ImServer.ownGroup(groupId);
			if (ImServer.requests(ImServer.applications, groupId).remove(username) == null) {
				throw new EaseMobException(username + " has not applied to group " + groupId);
			}
			add(group, new String[] { username });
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
			ImServer.ownGroup(groupId);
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
			group.members.remove(username);
			if (!group.blocked.contains(username)) {
				group.blocked.add(username);
			}
		}
	}

	public List<String> getBlockedUsers(String groupId) throws EaseMobException {
		synchronized (ImServer.LOCK) {
			return new ArrayList<String>(ImServer.ownGroup(groupId).blocked);
		}
	}
}
