/*
 * UI refresh after a group change: it updates the unread count, reloads conversations on tab 0,
 * and re-runs GroupsActivity's onResume when it is on top, with no exception handling.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.dordevel.yizhe.easemob.chatui.utils.CommonUtils;

class RefreshMainTabRunnable implements Runnable {
    final MainActivity.GroupListener parent;

    RefreshMainTabRunnable(MainActivity.GroupListener groupListener){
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
