/*
 * Runs the splash-screen data load and then always hands control back to the activity, except when
 * fetching the contact names fails. When the chat session is logged in, it initialises the session
 * and loads groups and conversations. It then builds a username-keyed contact map that also holds
 * two fixed list entries, and stores that map in memory and in the local contact table before
 * fetching groups from the server. Whether or not the user is logged in, onSplashPicFinished() is
 * called no sooner than 2500 ms after the work starts.
 */
package com.dordevel.yizhe.launch;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;
import com.dordevel.yizhe.easemob.chatui.ChatSession;
import com.dordevel.yizhe.easemob.chatui.DemoApplication;
import com.dordevel.yizhe.easemob.chatui.db.ContactDao;
import com.dordevel.yizhe.easemob.chatui.domain.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class LoadDataTask implements Runnable {
    /**
     * Used to report the outcome, through startAfterDelay or onSplashPicFinished, and as the
     * Context for ContactDao.
     */
    final SplashActivity activity;

    LoadDataTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if(ChatSession.getInstance().isLoggedIn()) {
            ChatSession.getInstance().init();
            // Timing starts after init(), so init's own time does not count toward the 2500 ms
            // minimum.
            long start = System.currentTimeMillis();
            // 调用sdk的同步获取好友和群聊方法
            try {
                EMGroupManager.getInstance().loadAllGroups();
                EMChatManager.getInstance().loadAllConversations();

                List<String> usernames;
                // 每次登陆都去获取好友username
                try {
                    usernames = EMContactManager.getInstance().getContactUserNames();
                } catch (Exception e) {
                    e.printStackTrace();
                    // This early return skips storage, the server group fetch, the minimum wait
                    // and onSplashPicFinished(); the activity proceeds through
                    // startAfterDelay(4000) instead.
                    activity.startAfterDelay(4000);
                    return;
                }
                EMLog.d("roster", "contacts size: " + usernames.size());
                Map<String, User> userlist = new HashMap<String, User>();
                // Only the username is set; because the map is keyed by username, a duplicate name
                // keeps a single entry.
                for (String username : usernames) {
                    User user = new User();
                    user.setUsername(username);
                    userlist.put(username, user);
                }
                User newFriends = new User();
                newFriends.setUsername("item_new_friends");
                newFriends.setNick("申请与通知");
                newFriends.setHeader("");
                // These fixed keys are added after the contacts, so a contact with the same
                // username is replaced by the fixed entry.
                userlist.put("item_new_friends", newFriends);

                User groupUser = new User();
                groupUser.setUsername("item_groups");
                groupUser.setNick("群聊");
                groupUser.setHeader("");
                userlist.put("item_groups", groupUser);

                // 存入内存
                DemoApplication.getInstance().setContactList(userlist);
                // 存入db
                ContactDao dao = new ContactDao(activity);
                // The saved list follows HashMap iteration order, not the order the server
                // returned.
                List<User> users = new ArrayList<User>(userlist.values());
                dao.saveContactList(users);
                // An exception here or in any earlier step skips the remaining steps, but control
                // still reaches the wait and onSplashPicFinished().
                EMGroupManager.getInstance().getGroupsFromServer();
            } catch (EaseMobException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            long costTime = System.currentTimeMillis() - start;
            // The wait pads the load to at least 2500 ms; for example, costTime 1800 sleeps 700,
            // while costTime 3000 does not sleep at all.
            if (2500 - costTime > 0) {
                try {
                    Thread.sleep(2500 - costTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            activity.onSplashPicFinished();
        }else{
            try {
                Thread.sleep(2500);
            } catch (InterruptedException e) {}
            activity.onSplashPicFinished();
        }
    }
}
