package com.dordevel.yizhe.mine;

import android.content.Intent;
import android.view.View;

import com.dordevel.yizhe.easemob.chatui.activity.ChatActivity;

class UserInfoMessageClickListener implements View.OnClickListener
	{
		final UserInfoActivity activity;
		private final String userName;

		UserInfoMessageClickListener(UserInfoActivity activity, String userName) {
			this.activity = activity;
			this.userName = userName;
		}
		
		@Override
		public void onClick(View v) {
			// Same rule as UserInfoChatClickListener: friends open the chat with "userId", and non-friends
			// trigger a friend request.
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
