/*
 * UI refresh after a group change: it updates the unread count, reloads conversations when tab 0
 * is showing, and calls GroupsActivity.instance.onResume when GroupsActivity is the top activity.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.dordevel.yizhe.easemob.chatui.utils.CommonUtils;

class RefreshGroupsTabRunnable implements Runnable {
    final MainActivity.GroupListener parent;

    RefreshGroupsTabRunnable(MainActivity.GroupListener groupListener){
        parent = groupListener;
    }
    
    @Override
    public void run() {
        parent.activity.refreshUnreadCount();
        if (parent.activity.currentTabIndex == 0) {
            parent.activity.chatFragment.reloadConversations();
        }
        if (CommonUtils.getTopActivity(parent.activity).equals(GroupsActivity.class.getName())) {
            GroupsActivity.instance.onResume();
        }
    }
}
