// Stand-in for the Easemob IM SDK's EMContactListener: hears contact changes that other users make
// on the in-process chat service, while the user they concern is logged in here; kept until one is set.
package com.easemob.chat;

import java.util.List;

public interface EMContactListener {
	void onContactAdded(List<String> usernames);

	void onContactDeleted(List<String> usernames);

	void onContactInvited(String username, String reason);
}
