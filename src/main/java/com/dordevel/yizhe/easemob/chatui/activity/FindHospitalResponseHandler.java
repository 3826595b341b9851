/*
 * Handles a reply that lists users. On a ret of 1 it caches the model and rebuilds pendingUsers
 * from the returned users. Each user is marked as a friend or not against the activity's
 * friendUsernames, and the list goes to showNextPage. Every completion path dismisses
 * loadingDialog2, and error messages show only when non-empty.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.text.TextUtils;

import com.dordevel.yizhe.cache.CacheStore;
import com.dordevel.yizhe.login.UserInfo;
import com.dordevel.yizhe.util.UserInfoCache;
import com.dordevel.yizhe.util.http.model.ContactListModel;
import com.dordevel.yizhe.util.http.model.SimpleUserInfo;
import com.dordevel.yizhe.util.http.model.SpecialUserInfo;
import com.dordevel.yizhe.util.http.request.BaseRequest;
import com.dordevel.yizhe.widget.ToastUtil;

import java.util.List;

class FindHospitalResponseHandler implements BaseRequest.LoadListener<ContactListModel> {
	final FindNewFriendsHospitalActivity activity;

	FindHospitalResponseHandler(FindNewFriendsHospitalActivity activity){
		this.activity = activity;
	}

	private void showMessage(String message) {
		if (!TextUtils.isEmpty(message)) {
			ToastUtil.show(activity, message);
		}
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onError(int pageFlag, int code, String msg) {
		showMessage(msg);
		activity.loadingDialog2.dismiss();
	}

	private List<UserInfo> userList;
	@Override
	public void onSuccess(int pageFlag, ContactListModel contactListModel) {
		if (contactListModel != null) {
			if (contactListModel.ret != 1) {
				showMessage(contactListModel.msg);
				activity.loadingDialog2.dismiss();
			} else {
				if (contactListModel != null) {
					// Clearing first makes the list hold only this reply's users, so a repeat load
					// does not duplicate entries.
					activity.pendingUsers.clear();
					CacheStore
							.save("FINDNEWFRIENDSHOSPITALACTIVITY",
									contactListModel);
					// data and data.usersinfo must be non-null here, or the loop below throws
					// NullPointerException.
					userList = contactListModel.data.usersinfo;
				}

				for (UserInfo u : userList) {
					SpecialUserInfo user = new SpecialUserInfo();
					// Both name and uid take the uid; no display name is read from the reply here.
					user.name = u.get_uid();
					user.uid=u.get_uid();
					SimpleUserInfo sUser=UserInfoCache.getInstance().getUserInfo(u.get_uid());
					if(sUser!=null){
						user.head="";
					}
					// 已是好友为0，否则为1
					if (activity.friendUsernames.contains(u.get_uid())) {
						user.isFriends = 0;
					} else {
						user.isFriends = 1;
					}
					// 加入待显示列表
					activity.pendingUsers.add(user);
				}

				// All built users are handed over at once; later rows come in through the
				// load-more listener.
				activity.showNextPage(activity.pendingUsers);
				activity.loadingDialog2.dismiss();
			}
		} else {
			activity.loadingDialog2.dismiss();
		}

	}

}
