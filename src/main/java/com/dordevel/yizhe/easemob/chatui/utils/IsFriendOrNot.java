/*
 * Builds a fresh list of contacts from the application's contact map, skipping two fixed system
 * entries and any blacklisted username. Contacts whose info is already in UserInfoCache get their
 * avatar URL and header letter at once. The other uids are collected and fetched from the server
 * with UsersInfoLoader. The fetch callback writes results into the cache and later updates the
 * matching User objects in the contactList field, so the list can be returned before those headers
 * are filled.
 */
package com.dordevel.yizhe.easemob.chatui.utils;

import android.content.Context;

import com.easemob.chat.EMContactManager;
import com.dordevel.yizhe.easemob.chatui.DemoApplication;
import com.dordevel.yizhe.easemob.chatui.domain.User;
import com.dordevel.yizhe.util.UserInfoCache;
import com.dordevel.yizhe.util.http.AuthJsonHandler;
import com.dordevel.yizhe.util.http.model.SimpleUserInfo;
import com.dordevel.yizhe.util.http.request.UsersInfoLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class IsFriendOrNot {
	ArrayList<User> contactList;
	private List<String> blackList;
	public ArrayList<User> getContactList(Context context) {
		contactList = new ArrayList<User>();
		try {
		// If the blacklist comes back null, the filter below rejects every entry and the returned
		// list is empty.
		blackList = EMContactManager.getInstance().getBlackListUsernames();

		final ArrayList<String> noNameList = new ArrayList<String>();
		Map<String, User> users = DemoApplication.getInstance().getContactList();
		
			Iterator<Map.Entry<String, User>> it = users.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, User> entry = it.next();

				// 过滤掉一些系统的对象
				if (!entry.getKey().equals("item_new_friends")
						&& !entry.getKey().equals("item_groups")
						&& blackList != null
						&& !blackList.contains(entry.getKey())) {
					// A new User is built for each contact, so the returned list does not hold the
					// objects from the application's map.
					String id = entry.getValue().getUsername();
					User user = new User();
					user.setUsername(id);
					SimpleUserInfo sUser = UserInfoCache.getInstance()
							.getUserInfo(id);
					if (sUser == null) {
						noNameList.add(user.getUsername());
					} else {
						user.headerUrl = sUser.head;
						user.updateHeader(id);
					}

					contactList.add(user);
				}
				// Runs on each pass of the loop once any uncached uid has been seen, sending the
				// uids collected so far.
				if (noNameList.size() > 0) {
					// 从服务器获取本地没有缓存的用户信息
					UsersInfoLoader getUsers = new UsersInfoLoader();
					getUsers.fetchUsersInfoWithCallback(context,
							noNameList, new AuthJsonHandler() {

								private void failure() {
								}

								@Override
								public void onFailure(int statusCode,
										Header[] headers, String responseString,
										Throwable throwable) {
									failure();
								}

								@Override
								public void onFailure(int statusCode,
										Header[] headers, Throwable throwable,
										JSONArray errorResponse) {
									failure();
								}

								@Override
								public void onFailure(int statusCode,
										Header[] headers, Throwable throwable,
										JSONObject errorResponse) {
									failure();
								}

								@Override
								public void onFinish() {
								}

								@Override
								public void onSuccess(int statusCode,
										JSONObject response) {
									// Only ret 1 counts as success; any other value updates
									// nothing.
									int ret = response.optInt("ret", 0);
									// Only a ret of 1 goes on to update anything.
									if (ret != 1) {
										failure();
										return;
									}

									ArrayList<SimpleUserInfo> ulist = null;
									try {
										ulist = UsersInfoLoader
												.parseUsersInfo(response);
									} catch (Exception e) {

										e.printStackTrace();
									}

									// A parse failure is printed and leaves ulist null, which ends
									// the callback with no changes.
									if (ulist == null || ulist.size() == 0) {
										return;
									}
									for (SimpleUserInfo item : ulist) {
										UserInfoCache.getInstance()
												.putUserInfo(item);
										User user = new User();
										user.setUsername(item.uid);
										// indexOf relies on User.equals comparing usernames, so a
										// probe holding only a username finds the listed contact.
										int index = contactList
												.indexOf(user);
										if (index >= 0) {
											user = contactList.get(index);
											user.headerUrl = item.head;
											user.updateHeader(item.uid);
										} else {
											user.setHeader("#");
										}

									}
								}
							});
				}
			}

		} catch (Exception e) {
			// Any exception stops the loop and returns whatever contacts were collected up to that
			// point.
			e.printStackTrace();
		}
		return contactList;
	}
	
}
