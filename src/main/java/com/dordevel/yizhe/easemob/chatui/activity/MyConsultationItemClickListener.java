/*
 * Opens ChatActivity for the tapped consultation group, passing group chat type 2, the group ID
 * taken from the adapter and the consultation flag, and waits for a result with request code 0.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 点击查看会话记录中，群组列表的点击监听
 */
class MyConsultationItemClickListener implements AdapterView.OnItemClickListener {
	
	final MyConsultationActivity activity;
	
	MyConsultationItemClickListener(MyConsultationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity, ChatActivity.class);
		intent.putExtra("chatType", 2);
		intent.putExtra("groupId", activity.adapter.getItem(position).getGroupId());
		intent.putExtra(ChatActivity.EXTRA_CONSULTATION, true);
		activity.startActivityForResult(intent, 0);
	}

}
