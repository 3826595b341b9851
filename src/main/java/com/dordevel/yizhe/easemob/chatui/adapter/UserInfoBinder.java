package com.dordevel.yizhe.easemob.chatui.adapter;

import com.dordevel.yizhe.login.UserInfo;
import com.dordevel.yizhe.util.UserInfoLoader;

/**
 * Writes the loaded user's short hospital name into the holder it was created with, whichever row
 * that holder shows when the result arrives.
 */
class UserInfoBinder implements UserInfoLoader.UserInfoCallback {
	private final InviteMessageAdapter.InviteViewHolder holder;
	final InviteMessageAdapter adapter;
	UserInfoBinder(InviteMessageAdapter adapter, InviteMessageAdapter.InviteViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onUserInfo(UserInfo user) {
		holder.describeView.setText(user.get_shorthospital());
	}
}
