/*
 * Runs off the UI thread to load the group named by activity.groupId from the server and store it
 * in activity.group. It then posts the success or failure runnable back to the UI thread.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

class GroupFetchTask implements Runnable {
	final GroupSimpleDetailActivity activity;

	GroupFetchTask(GroupSimpleDetailActivity activity){
		this.activity=activity;
	}

	@Override
	public void run() {
		try {
			// group must be assigned before the success runnable is posted, because that runnable
			// reads it.
			activity.group=EMGroupManager.getInstance().getGroupFromServer(activity.groupId);
			activity.runOnUiThread(new GroupFetchSuccessRunnable(this));
		} catch (EaseMobException e) {
			e.printStackTrace();
			activity.runOnUiThread(new GroupFetchFailureRunnable(this,e));
		}
	}
}
