package com.dordevel.yizhe.easemob.chatui.adapter;

import com.dordevel.yizhe.login.UserInfo;
import com.dordevel.yizhe.util.UserInfoLoader;

/**
 * Writes the loaded user's short hospital name into the holder it was created with, unless that
 * holder has since been bound to another row when the result arrives.
 */
class UserInfoBinder implements UserInfoLoader.UserInfoCallback {
	private final InviteMessageAdapter.InviteViewHolder holder;
	final InviteMessageAdapter adapter;
	UserInfoBinder(InviteMessageAdapter adapter, InviteMessageAdapter.InviteViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
		holder.describeView.setTag(this);
	}

	@Override
	public void onUserInfo(UserInfo user) {
		if (holder.describeView.getTag() != this) {
			return;
		}
		holder.describeView.setText(user.get_shorthospital());
	}
}
