/*
 * Receives the result of the chat-server login started from LoginActivity. Both outcomes first
 * report timing through the activity. Further work happens only while activity.loggingIn is still
 * true, which LoginCancelListener clears when the progress dialog is cancelled. On success it
 * saves the credentials and loads groups, conversations and contacts. It then builds the in-memory
 * and database contact list with two fixed entries, opens MainActivity and finishes the login
 * screen. Dialog and toast changes made part-way through are posted through runOnUiThread.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.Intent;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.util.EMLog;
import com.dordevel.yizhe.easemob.chatui.DemoApplication;
import com.dordevel.yizhe.easemob.chatui.db.ContactDao;
import com.dordevel.yizhe.easemob.chatui.domain.User;
import com.dordevel.yizhe.util.UserInfoCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

    class EMLoginCallback implements EMCallBack {
        final LoginActivity activity;
        /**
         * Start time handed on to postLoginResult and postStartTime for the login timing reports.
         */
        private final long startTime;
        private final String username;
        private final String password;


        EMLoginCallback(LoginActivity activity, long startTime, String username, String password) {
            this.activity = activity;
            this.startTime = startTime;
            this.username = username;
            this.password = password;
        }

        @Override
        public void onProgress(int progress, String status) {

        }

        @Override
        public void onError(int code, String message) {

            Log.d("test"," fuck call EMCHAT login onError");
            // The failure is reported even after a cancel; only the toast depends on loggingIn.
            activity.postLoginResult(startTime, code, message);
            if (activity.loggingIn) {
                activity.runOnUiThread(new LoginErrorToastRunnable(this, message));
            }
        }

        @Override
        public void onSuccess() {
            Log.d("test"," fuck EMCHAT login success");
            activity.postStartTime(startTime);
            if (activity.loggingIn) {
                // Credentials are stored only after the server has accepted them.
                DemoApplication.getInstance().setUserName(username);
                DemoApplication.getInstance().setPassword(password);
                // ** 第一次登录或者之前logout后再登录，加载所有本地群和回话
                activity.runOnUiThread(new ShowContactsLoadingRunnable(this));
                try {
                    EMGroupManager.getInstance().loadAllGroups();
                    EMChatManager.getInstance().loadAllConversations();

                    List<String> usernames = EMContactManager.getInstance().getContactUserNames();

                    EMLog.d("roster", "contacts size: " + usernames.size());
                    Map<String, User> userlist = new HashMap<String, User>();
                    ArrayList<String> contactList = new ArrayList<String>();
                    // Inside this loop, username is the contact name and shadows the field that
                    // holds the logged-in user.
                    for (String username : usernames) {
                        User user = new User();
                        user.setUsername(username);
                        activity.setContactHeader(username, user);
                        userlist.put(username, user);
                        contactList.add(username);
                    }
                    // contactList holds only real contacts. userlist also gets the two fixed
                    // entries below, keyed item_new_friends and item_groups, so the saved list has
                    // the contacts plus two.
                    UserInfoCache.getInstance().loadUsers(contactList);

                    // 添加user"申请与通知"
                    User newFriends = new User();
                    newFriends.setUsername("item_new_friends");
                    String strChat = "申请与通知";
                    newFriends.setNick(strChat);
                    newFriends.setHeader("");
                    userlist.put("item_new_friends", newFriends);
                    // 添加"群聊"
                    User groupUser = new User();
                    String strGroup = "群聊";
                    groupUser.setUsername("item_groups");
                    groupUser.setNick(strGroup);
                    groupUser.setHeader("");
                    userlist.put("item_groups", groupUser);

                    // 存入内存
                    DemoApplication.getInstance().setContactList(userlist);
                    // 存入db
                    ContactDao dao = new ContactDao(activity);
                    List<User> users = new ArrayList<User>(userlist.values());
                    dao.saveContactList(users);
                    //获取群信息
                    EMGroupManager.getInstance().getGroupsFromServer();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while loading aborts the login: the failure runnable logs out,
                    // and MainActivity is not opened.
                    activity.runOnUiThread(new ContactsLoadFailureRunnable(this));
                    return;
                }
                //更新当前用户的nickname
                boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(
                        DemoApplication.currentUserNick);
                // A failed nickname update is only logged and does not stop the login.
                if (!updatenick) {
                    EMLog.e("LoginActivity", "update current user nick fail");
                }

                // The dialog is dismissed only while the activity is not already finishing.
                if (!activity.isFinishing()) {
                    activity.progressDialog.dismiss();
                }
                // 进入主页面
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
            }
        }
    }
