/*
 * Background task that creates a private chat group from the checked users and opens a group chat;
 * its results reach the UI through runOnUiThread. Members are read from users at each checked
 * position, and the group name joins display names with semicolons. On success it posts
 * GroupCreatedRunnable to close the picker. On failure it posts a runnable that carries the SDK
 * exception.
 */
package com.dordevel.yizhe.home;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.dordevel.yizhe.easemob.chatui.activity.ChatActivity;
import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.util.UserInfoCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class CreateDoctorGroupRunnable implements Runnable {
	final MultiChoiceDoctorActivity	activity;

	CreateDoctorGroupRunnable(MultiChoiceDoctorActivity multiChoiceDoctorActivity) {
		this.activity = multiChoiceDoctorActivity;
	}

	@Override
	public void run() {
		// 取选中的人名，以名字为群组名进行创建，然后跳转到聊天页面

		String groupName = "";

		// members and memcallbackstrings hold the same usernames, in checkedPositions iteration
		// order.
		String[] members = new String[activity.checkedPositions.size()];
		List<String> memcallbackstrings = new ArrayList<String>();
		Iterator<Integer> iterator = activity.checkedPositions.iterator();
		int i = 0;
		while (iterator.hasNext()) {
			members[i] = activity.users.get(iterator.next()).getUsername();
			memcallbackstrings.add(members[i]);
			i = i + 1;

		}

		// Naming rule: with two members, both display names plus the current user's name, e.g.
		// A;B;Me. With three or more, the first three names plus "...", e.g. A;B;C.... With one
		// member or none, the empty string.
		if (memcallbackstrings.size() == 2) {

			groupName = UserInfoCache.getInstance().getDisplayName(memcallbackstrings.get(0));
			groupName = groupName + ";" + UserInfoCache.getInstance().getDisplayName(memcallbackstrings.get(1));

			groupName = groupName + ";" + LoginManager.getInstance().getUserInfo().get_name();

		} else if (memcallbackstrings.size() > 2) {

			groupName = UserInfoCache.getInstance().getDisplayName(memcallbackstrings.get(0));
			groupName = groupName + ";" + UserInfoCache.getInstance().getDisplayName(memcallbackstrings.get(1));

			groupName = groupName + ";" + UserInfoCache.getInstance().getDisplayName(memcallbackstrings.get(2)) + "...";
		}

		String desc = "";

		// 调用sdk创建群组方法
		try {

			EMGroup group = EMGroupManager.getInstance().createPrivateGroup(groupName, desc, members, true);

			group.getGroupId();

			// 直接调用跳转到群聊界面的方法
			ChatActivity.startGroupChat(activity, false, group.getGroupId());
			activity.runOnUiThread(new GroupCreatedRunnable(this));
 
		} catch (EaseMobException e) {
			activity.runOnUiThread(new CreateGroupFailureTask(this, e));
		}
	}
}
