/*
 * Runs off the UI thread to join the group: for a members-only group it sends an application,
 * otherwise it joins directly. The result is posted to the UI thread as JoinGroupSuccessRunnable
 * or JoinGroupFailureRunnable, and each of them dismisses the dialog.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.app.ProgressDialog;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

class JoinGroupTask implements  Runnable{
	final GroupSimpleDetailActivity activity;
	private final ProgressDialog dialog;

	JoinGroupTask(GroupSimpleDetailActivity activity,ProgressDialog dialog){
		this.activity=activity;
		this.dialog=dialog;
	}
	@Override
	public void run() {
		try {
			// activity.group must already be loaded, because it is read here.
			if (activity.group.isMembersOnly()) {
				EMGroupManager.getInstance().applyJoinToGroup(activity.groupId, "求加入");
			} else {
				EMGroupManager.getInstance().joinGroup(activity.groupId);
			}
			activity.runOnUiThread(new JoinGroupSuccessRunnable(this,dialog));
		} catch (EaseMobException e) {
			e.printStackTrace();
			activity.runOnUiThread(new JoinGroupFailureRunnable(this,dialog,e));
		}
	}
}
