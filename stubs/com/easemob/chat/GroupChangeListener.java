// Stand-in for the Easemob IM SDK's GroupChangeListener: hears group changes that other users make
// on the in-process chat service, while the user they concern is logged in here; kept until one is added.
package com.easemob.chat;

public interface GroupChangeListener {
	void onInvitationReceived(String groupId, String groupName, String inviter, String reason);

	void onUserRemoved(String groupId, String groupName);

	void onGroupDestroy(String groupId, String groupName);

	void onApplicationAccept(String groupId, String groupName, String accepter);

	/** A user asked to join a group that the current user owns (told to the owner). */
	default void onApplicationReceived(String groupId, String groupName, String applyer, String reason) {
	}
}
