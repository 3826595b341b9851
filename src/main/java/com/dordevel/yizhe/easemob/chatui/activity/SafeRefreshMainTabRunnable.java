/*
 * Performs the same group refresh as the other group runnables, but inside a try block: unread
 * count, conversation reload on tab 0, and GroupsActivity's onResume when it is on top.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.easemob.util.EMLog;
import com.dordevel.yizhe.easemob.chatui.utils.CommonUtils;

class SafeRefreshMainTabRunnable implements Runnable {
    final MainActivity.GroupListener parent;

    SafeRefreshMainTabRunnable(MainActivity.GroupListener groupListener){
        parent = groupListener;
    }
    
    @Override
    public void run() {
        try {
            parent.activity.refreshUnreadCount();
            if (parent.activity.currentTabIndex == 0) {
                parent.activity.chatFragment.reloadConversations();
            }
            // 当前展示的grouplist在刷新
            if (CommonUtils.getTopActivity(parent.activity).equals(GroupsActivity.class.getName())) {
                GroupsActivity.instance.onResume();
            }
        } catch (Exception e) {
            // Any exception is logged with its message, and the remaining steps are skipped.
            EMLog.e("MainActivity", "refresh exception " + e.getMessage());
        }
    }
}
