/*
 * Background job that fetches the group from the server and stores it locally before posting
 * GroupInfoUpdatedRunnable to the UI thread. Because storing comes before that post, an exception
 * in either the fetch or the store posts FetchGroupFailedRunnable instead.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

class FetchGroupTask implements Runnable {
    final GroupDetailsActivity activity;

    FetchGroupTask(GroupDetailsActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            EMGroup returnGroup = EMGroupManager.getInstance().getGroupFromServer(activity.groupId);
            EMGroupManager.getInstance().createOrUpdateLocalGroup(returnGroup);
            activity.runOnUiThread(new GroupInfoUpdatedRunnable(this));
        } catch (Exception e) {
            activity.runOnUiThread(new FetchGroupFailedRunnable(this));
        }
    }
}
