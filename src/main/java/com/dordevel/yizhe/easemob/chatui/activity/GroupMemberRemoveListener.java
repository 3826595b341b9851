/*
 * Handles a tap on a member in the group details grid. In edit mode it refuses to remove the
 * current user, checks the network, and otherwise shows a progress dialog and starts
 * RemoveMemberTask on a new thread. Outside edit mode it opens the member's profile.
 * RemoveMemberTask later reports back on the UI thread.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.util.EMLog;
import com.easemob.util.NetUtils;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.mine.HostInfoActivity;

class GroupMemberRemoveListener implements View.OnClickListener {

	final GroupDetailsActivity.GroupMemberAdapter detailsAdapter;
	private final String username;

	GroupMemberRemoveListener(GroupDetailsActivity.GroupMemberAdapter adapter, String s) {
		detailsAdapter = adapter;
		username = s;
	}

	protected void removeUser(final String tobeDeleteUser) {
		// Managers also call blockMember on the adapter before the removal starts.
		if (detailsAdapter.activity.isManager) {
			detailsAdapter.blockMember(detailsAdapter.activity.groupId, tobeDeleteUser);
		}
		final ProgressDialog deleteDialog = new ProgressDialog(detailsAdapter.activity);
		deleteDialog.setMessage("正在移除...");
		deleteDialog.setCanceledOnTouchOutside(false);
		deleteDialog.show();

		// The removal runs on its own thread, and the dialog is passed along so the task can
		// dismiss it.
		new Thread(new RemoveMemberTask(this,tobeDeleteUser,deleteDialog)).start();

	}



	@Override
	public void onClick(View v) {
		if (detailsAdapter.editable) {
			// Removing yourself is refused with an AlertDialog activity and nothing is sent to the
			// server.
			if (EMChatManager.getInstance().getCurrentUser().equals(username)) {
				detailsAdapter.activity.startActivity(new Intent(detailsAdapter.activity,AlertDialog.class)
				.putExtra("msg","不能删除自己"));
			} else if (!NetUtils.hasNetwork(detailsAdapter.activity.getApplicationContext())) {
				Toast.makeText(detailsAdapter.activity.getApplicationContext(),
						detailsAdapter.activity.getString(R.string.network_unavailable), Toast.LENGTH_SHORT)
						.show();
			} else {
				EMLog.d("group", "remove user from group:" + username);
				removeUser(username);
			}
		} else {
			HostInfoActivity.openProfile(detailsAdapter.activity,username);
		}
	}

}
