package com.dordevel.yizhe.easemob.chatui.activity;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMMessage;

import java.util.Comparator;

/**
 * Groups by their chat's last message, newest first; a group with no message goes last.
 */
class GroupComparator implements Comparator<EMGroup> {
    final ChatAllHistoryFragment fragment;

    GroupComparator(ChatAllHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(EMGroup lhs, EMGroup rhs) {
        return Long.compare(lastTime(rhs), lastTime(lhs));
    }

    private static long lastTime(EMGroup group) {
        EMMessage last = EMChatManager.getInstance().getConversation(group.getGroupId()).getLastMessage();
        return last == null ? 0 : last.getMsgTime();
    }
}
