/*
 * Runnable that acts only when the given group id equals the chat activity's current chatId. It
 * then shows a long toast saying the group was dissolved by its creator, finishes any open
 * GroupDetailsActivity instance and finishes the chat activity. For any other group it does
 * nothing.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.widget.Toast;

class GroupDissolvedRunnable implements Runnable {
    final ChatActivity.GroupChangeHandler owner;
    private final String groupId;

    GroupDissolvedRunnable(ChatActivity.GroupChangeHandler owner, String groupId) {
        this.owner = owner;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        if (owner.chatActivity.chatId.equals(groupId)) {
            Toast.makeText(owner.chatActivity, "当前群聊已被群创建者解散", Toast.LENGTH_LONG).show();
            if (GroupDetailsActivity.instance != null)
                GroupDetailsActivity.instance.finish();
            owner.chatActivity.finish();
        }
    }
}
