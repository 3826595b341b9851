/*
 * Click handler on the user profile. When activity.isFriend is true it starts ChatActivity with
 * the user name under the "userId" extra; otherwise it asks the activity to add that user as a
 * friend.
 */
package com.dordevel.yizhe.mine;

import android.content.Intent;
import android.view.View;

import com.dordevel.yizhe.easemob.chatui.activity.ChatActivity;

class UserInfoChatClickListener implements View.OnClickListener
	{
		private final String userName;
		final UserInfoActivity activity;

		UserInfoChatClickListener(UserInfoActivity activity, String userName) {
			this.activity = activity;
			this.userName = userName;
		}
		
		@Override
		public void onClick(View v) {
			if (activity.isFriend) {
				//进入聊天页面
				Intent intent = new Intent(activity, ChatActivity.class);
				intent.putExtra("userId", userName);
				activity.startActivity(intent);
			} else {
				//添加好友
				activity.addFriend(userName);
			}
			
		}
	}
