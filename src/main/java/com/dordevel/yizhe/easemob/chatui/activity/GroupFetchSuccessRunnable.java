/*
 * Runs on the UI thread after GroupFetchTask has stored the fetched group on the activity. It
 * hides the loading view and fills in the group's name, description and owner avatar.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

import com.easemob.chat.EMChatManager;
import com.dordevel.yizhe.util.UserInfoCache;

class GroupFetchSuccessRunnable implements Runnable{
	final GroupFetchTask task;
	GroupFetchSuccessRunnable(GroupFetchTask fetchTask){
		task=fetchTask;
	}
	@Override
	public void run() {
		task.activity.loadingView.setVisibility(View.INVISIBLE);
		// The join button is enabled only when the current user is not already in the member list.
		if (!task.activity.group.getMembers().contains(EMChatManager.getInstance().getCurrentUser()))
			task.activity.joinButton.setEnabled(true);
		task.activity.nameText.setText(task.activity.group.getGroupName());
		UserInfoCache.getInstance().displayHead(task.activity.group.getOwner(), task.activity.avatarView);
		task.activity.descText.setText(task.activity.group.getDescription());
	}
}
