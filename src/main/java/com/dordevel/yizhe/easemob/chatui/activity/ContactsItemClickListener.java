/*
 * Routes a tap in the contacts list by the tapped user's username. The two reserved usernames open
 * the new-friends notice screen or the groups screen. Any other username opens that user's profile
 * via UserInfoActivity.start4.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dordevel.yizhe.easemob.chatui.DemoApplication;
import com.dordevel.yizhe.easemob.chatui.domain.User;
import com.dordevel.yizhe.mine.UserInfoActivity;

class ContactsItemClickListener implements AdapterView.OnItemClickListener {
	final ContactsActivity activity;

	ContactsItemClickListener(ContactsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
		String username = activity.contactAdapter.getUser(position).getUsername();
		if ("item_new_friends".equals(username)) {
			// 进入申请与通知页面
			User user = DemoApplication.getInstance().getContactList().get("item_new_friends");
			// Before the notice screen opens, the unread count is reset on the reserved entry in
			// the application's contact map; if that entry is missing, this throws
			// NullPointerException.
			user.setUnreadMsgCount(0);
			activity.startActivity(new Intent(activity, NewFriendsMsgActivity.class));
		} 
		else if("item_groups".equals(username)){
			// 进入群聊页面
			activity.startActivity(new Intent(activity, GroupsActivity.class));
		}
		else {
			UserInfoActivity.start4(activity, username);
		}
	}

}
