/*
 * Runs after contacts are removed. If the open chat is with one of the removed names, it shows a
 * long toast naming that partner and closes the chat. It then refreshes the unread count and the
 * list on the current tab.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.widget.Toast;

import java.util.List;

class FriendRemovedRunnable implements Runnable {
    final MainActivity.ContactListener parent;

    private final List friendNames;

    FriendRemovedRunnable(MainActivity.ContactListener contactListener, List list){
        parent = contactListener;
        friendNames = list;
    }
    
    @Override
    public void run() {
        // The null check comes first, so getToChatUsername is only called on an existing chat
        // instance.
        if (ChatActivity.activityInstance != null && friendNames.contains(ChatActivity.activityInstance.getToChatUsername())) {
            Toast.makeText(parent.activity, ChatActivity.activityInstance.getToChatUsername() + "已把你从他好友列表里移除", Toast.LENGTH_LONG)
                    .show();
            ChatActivity.activityInstance.finish();
        }

        parent.activity.refreshUnreadCount();
        // 刷新contact
        if (parent.activity.currentTabIndex == 2) {
            parent.activity.followUpFragment.refreshList();
        } else if (parent.activity.currentTabIndex == 0) {
            parent.activity.chatFragment.reloadConversations();
        }
    }
}
