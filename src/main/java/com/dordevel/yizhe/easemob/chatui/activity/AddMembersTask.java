/*
 * Background job that puts the given usernames into the current group. The group owner adds them
 * directly; any other member sends invitations with a null third argument. The result is posted
 * back to the UI thread as AddMembersSuccessRunnable or, on any exception, as
 * AddMembersFailedRunnable carrying that exception.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

class AddMembersTask implements Runnable {
    final GroupDetailsActivity activity;
    private final String[] names;

    AddMembersTask(GroupDetailsActivity activity, String[] names) {
        this.activity = activity;
        this.names = names;
    }

    public void run() {
        try {
            // 创建者调用add方法
            if (EMChatManager.getInstance().getCurrentUser().equals(activity.group.getOwner())) {
                EMGroupManager.getInstance().addUsersToGroup(activity.groupId, names);
            } else {
                // 一般成员调用invite方法
                EMGroupManager.getInstance().inviteUser(activity.groupId, names, null);
            }
            activity.runOnUiThread(new AddMembersSuccessRunnable(this));
        } catch (Exception e) {
            activity.runOnUiThread(new AddMembersFailedRunnable(this, e));
        }
    }
}
