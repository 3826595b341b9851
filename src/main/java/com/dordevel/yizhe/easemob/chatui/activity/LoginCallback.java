/*
 * Completes a chat server login. On success it stores the credentials and loads local groups and
 * conversations. It then builds a contact map with two fixed entries, keeps it in memory and the
 * database, fetches groups from the server, updates the nickname and starts MainActivity. An
 * exception while loading hands off to LoginFailedRunnable and stops, and an SDK error hands off
 * to ShowLoginErrorRunnable.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.app.ProgressDialog;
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

/**
 * 登录对象，作为环信登录后的异步回调接口
 */
class LoginCallback implements EMCallBack {
    final MainActivity activity;
    private final String username;
    private final String password;
    private final ProgressDialog progressDialog;

    LoginCallback(MainActivity mainActivity, String username1, String password1,
            ProgressDialog progressDialog1){
        activity = mainActivity;
        username = username1;
        password = password1;
        progressDialog = progressDialog1;
    }
    
    @Override
    public void onSuccess() {
        Log.d("test"," fuck EMCHAT login success");
        {
            // The username and password are saved before the try block, ahead of any loading step.
            DemoApplication.getInstance().setUserName(username);
            DemoApplication.getInstance().setPassword(password);
            activity.runOnUiThread(new SetLoadingMessageRunnable(this, progressDialog));

            try {
                // ** manually load all local groups and conversations
                EMGroupManager.getInstance().loadAllGroups();
                EMChatManager.getInstance().loadAllConversations();
                // load friend and group list
                List<String> usernames = EMContactManager.getInstance().getContactUserNames();

                EMLog.d("roster", "contacts size: " + usernames.size());
                Map<String, User> userlist = new HashMap<String, User>();
                ArrayList<String> userArray = new ArrayList<String>();
                // Each contact name becomes a User with only its username set, and the same names
                // go to userArray so UserInfoCache loads them in one call; contacts a and b give
                // map keys a and b and userArray [a, b].
                for (String username : usernames) {
                    User user = new User();
                    user.setUsername(username);
                    userlist.put(username, user);
                    userArray.add(username);
                }
                UserInfoCache.getInstance().loadUsers(userArray);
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
                // The database receives every map value, including both fixed entries.
                List<User> users = new ArrayList<User>(userlist.values());
                dao.saveContactList(users);

                // 获取群聊列表
                EMGroupManager.getInstance().getGroupsFromServer();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure above aborts the login: the failure runnable is posted and the
                // method returns before the nick update and the screen change.
                activity.runOnUiThread(new LoginFailedRunnable(this, progressDialog));
                return;
            }

            // 更新当前用户的nickname
            boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(
                    DemoApplication.currentUserNick);
            // A failed nickname update is only logged; login continues.
            if (!updatenick) {
                EMLog.e("LoginActivity", "update current user nick fail");
            }

            // The dialog is dismissed only while the activity is not finishing, and this dismiss
            // is called directly rather than posted to the UI thread.
            if (!activity.isFinishing())
                progressDialog.dismiss();


            // 进入主页面
            activity.startActivity(new Intent(activity, MainActivity.class));

            }

    }

    @Override
    public void onProgress(int progress, String status) {

    }

    @Override
    public void onError(final int code, final String message) {
        Log.d("test"," fuck call EMCHAT login onError");
        activity.runOnUiThread(new ShowLoginErrorRunnable(this, progressDialog, message));
    }
}
