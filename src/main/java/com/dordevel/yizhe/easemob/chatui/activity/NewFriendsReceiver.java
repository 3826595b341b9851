/*
 * Reacts to the new-friend broadcast by reloading NewFriendsMsgActivity's friend data and, when an
 * adapter exists, redrawing it; a null intent or any other action is ignored.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 添加好友的广播
 */
class NewFriendsReceiver extends BroadcastReceiver {
	
	final NewFriendsMsgActivity activity;
	
	NewFriendsReceiver(NewFriendsMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || !"BROACAST.RECEIVE.NEW.FINDS.NOTIFY.ACTION".equals(intent.getAction()))
			return;
		activity.refreshFriends();
		if (activity.friendsAdapter != null)
			activity.friendsAdapter.notifyDataSetChanged();
	}
	
}
