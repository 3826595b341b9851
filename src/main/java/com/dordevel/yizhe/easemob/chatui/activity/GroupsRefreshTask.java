/*
 * A Runnable that, when run, calls onResume on the refresher's GroupsActivity so the activity
 * reruns its resume logic.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

class GroupsRefreshTask implements Runnable {


    final GroupsActivity.GroupsRefresher refresher;
    GroupsRefreshTask(GroupsActivity.GroupsRefresher refresher){
        this.refresher=refresher;
    }

    @Override
    public void run() {
        refresher.activity.onResume();
    }
}
