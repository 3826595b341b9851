/*
 * Creates a chat group from NewGroupActivity's name and description fields and the member IDs in
 * the intent's newmembers extra, then posts GroupCreateSuccessTask or GroupCreateFailureTask
 * through runOnUiThread, because both of those tasks touch views.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.Intent;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

/**
 * 创建群组的逻辑的实现
 */
class GroupCreateTask implements Runnable {
	
	final NewGroupActivity activity;
	private final Intent intent;
	
	GroupCreateTask(NewGroupActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public void run() {
		// Only the name is trimmed; the description is passed as typed.
		String groupName = activity.nameEdit.getText().toString().trim();
		String desc = activity.descEdit.getText().toString();
		String[] members = intent.getStringArrayExtra("newmembers");
		try {
			//创建公开群
			if (activity.publicCheck.isChecked()) {
				// Public groups always pass true for the last argument, while private groups take
				// it from the member-invite checkbox.
				EMGroupManager.getInstance().createPublicGroup(groupName, desc, members, true);
			} else {
				//创建不公开群
				EMGroupManager.getInstance().createPrivateGroup(groupName, desc, members, activity.memberInviteCheck.isChecked());
			}
			activity.runOnUiThread(new GroupCreateSuccessTask(this));
		} catch (EaseMobException e) {
			activity.runOnUiThread(new GroupCreateFailureTask(this, e));
		}
	}

}
