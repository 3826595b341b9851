// Stand-in for the Easemob IM SDK's EMGroup: a group kept by the in-process chat service.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup extends EMContact {
	String description;
	String owner;
	boolean isPublic;
	boolean membersOnly;
	boolean allowInvites;
	final List<String> members = new ArrayList<String>();
	final List<String> blocked = new ArrayList<String>();
	/** the members who blocked the group's messages */
	final List<String> msgBlocked = new ArrayList<String>();

	EMGroup(String groupId, String name) {
		username = groupId;
		eid = groupId;
		nick = name;
	}

	public String getGroupId() {
		return username;
	}

	public String getGroupName() {
		return nick;
	}

	public String getDescription() {
		return description;
	}

	public List<String> getMembers() {
		synchronized (ImServer.LOCK) {
			return new ArrayList<String>(members);
		}
	}

	public String getOwner() {
		return owner;
	}

	public int getAffiliationsCount() {
		synchronized (ImServer.LOCK) {
			return members.size();
		}
	}

	public boolean isPublic() {
		return isPublic;
	}

	public boolean isMembersOnly() {
		return membersOnly;
	}

	/** Whether the current user has blocked the group's messages. */
	public boolean getMsgBlocked() {
		synchronized (ImServer.LOCK) {
			return msgBlocked.contains(ImServer.current);
		}
	}
}
