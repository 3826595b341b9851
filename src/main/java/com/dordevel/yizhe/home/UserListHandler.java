/*
 * Merges a batch of user info from the server into the doctor picker. Each parsed entry is stored
 * in UserInfoCache. Users already in the list, found by username, get the new avatar URL and a
 * refreshed header. When any listed user changed, the adapter is notified and the list is sorted
 * again.
 */
package com.dordevel.yizhe.home;

import com.dordevel.yizhe.easemob.chatui.domain.User;
import com.dordevel.yizhe.util.UserInfoCache;
import com.dordevel.yizhe.util.http.AuthJsonHandler;
import com.dordevel.yizhe.util.http.model.SimpleUserInfo;
import com.dordevel.yizhe.util.http.request.UsersInfoLoader;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class UserListHandler extends AuthJsonHandler {
	final MultiChoiceDoctorActivity	activity;

	UserListHandler(MultiChoiceDoctorActivity activity) {
		this.activity = activity;
	}

	private void handleFailure() {

	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		handleFailure();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
		handleFailure();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		handleFailure();
	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		// Only ret 1, the success of /doctor/getusersinfobyids, is processed.
		int ret = response.optInt("ret", 0);
		if (ret != 1) {
			handleFailure();
		} else {
			ArrayList<SimpleUserInfo> ulist = null;
			try {
				ulist = UsersInfoLoader.parseUsersInfo(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A parse error or an empty list ends processing with nothing changed.
			if (ulist == null || ulist.size() == 0)
				return;

			boolean dataChanged = false;
			for (SimpleUserInfo info : ulist) {
				UserInfoCache.getInstance().putUserInfo(info);
				// 去User列表找找。有就更新头像
				User user = new User();
				user.setUsername(info.uid);
				int index = activity.users.indexOf(user);
				if (index >= 0) {
					user = activity.users.get(index);
					user.headerUrl = info.head;
					user.updateHeader(info.uid);
					dataChanged = true;
				} else {
					user.setHeader("#");
				}
			}
			if (dataChanged) {
				// The notify step is skipped once the activity is finishing, but sortUsers still
				// runs.
				if (activity.adapter != null && !activity.isFinishing()) {
					activity.adapter.notifyDataSetChanged();
				}
				activity.sortUsers();
			}
		}
	}
}
