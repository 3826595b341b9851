/*
 * Opens ChatActivity for the tapped consultation group with group chat type 2, the group ID, the
 * consultation flag and need_close set to 1, and waits for a result under request code 0.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 点击查看会话记录中，群组列表的点击监听
 */
class PatientConsultationItemClickListener implements AdapterView.OnItemClickListener {

	final PatientConsultationActivity activity;
	
	PatientConsultationItemClickListener(PatientConsultationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity, ChatActivity.class);
		intent.putExtra("chatType", 2);
		intent.putExtra("groupId", activity.adapter.getItem(position).getGroupId());
		intent.putExtra(ChatActivity.EXTRA_CONSULTATION, true);
		intent.putExtra("need_close", 1);
		activity.startActivityForResult(intent, 0);
	}
}
