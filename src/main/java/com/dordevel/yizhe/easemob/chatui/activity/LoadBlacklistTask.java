/*
 * Background job that loads the group's blocked usernames, sorts them in natural string order and
 * builds a new BlacklistAdapter, then posts BlacklistUiUpdater to attach it. A null list posts
 * nothing, so the loading view stays visible. An EaseMobException posts
 * BlacklistLoadFailedRunnable.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

import java.util.Collections;
import java.util.List;

class LoadBlacklistTask implements Runnable {
    final GroupBlacklistActivity activity;

    LoadBlacklistTask(GroupBlacklistActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            List<String> blockedList = EMGroupManager.getInstance().getBlockedUsers(activity.groupId);
            if (blockedList != null) {
                Collections.sort(blockedList);
                // The adapter is built here, off the UI thread, and is only attached to the list
                // view later by BlacklistUiUpdater.
                activity.adapter = activity.new BlacklistAdapter(activity, 1, blockedList);
                activity.runOnUiThread(new BlacklistUiUpdater(this));
            }
        } catch (EaseMobException e) {
            activity.runOnUiThread(new BlacklistLoadFailedRunnable(this));
        }
    }
}
