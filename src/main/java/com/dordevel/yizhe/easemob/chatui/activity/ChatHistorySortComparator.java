/*
 * Orders contacts and groups by the time of the last message in their conversation. The
 * conversation is looked up through the chat manager, by group id for a group and by username
 * otherwise.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContact;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMMessage;

import java.util.Comparator;

/**
 * Contacts and groups by the last message of their chat, newest first.
 */
class ChatHistorySortComparator implements Comparator<EMContact> {
    final ChatHistoryFragment fragment;

    ChatHistorySortComparator(ChatHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(EMContact lhs, EMContact rhs) {
        // The arguments are swapped to sort in descending order. For example, lhs at 100 and rhs
        // at 200 gives compare(200, 100) > 0, so rhs comes first.
        return Long.compare(lastTime(rhs), lastTime(lhs));
    }

    private static long lastTime(EMContact contact) {
        String id = contact instanceof EMGroup ? ((EMGroup) contact).getGroupId() : contact.getUsername();
        EMMessage last = EMChatManager.getInstance().getConversation(id).getLastMessage();
        // A conversation with no messages counts as time 0, so it sorts after every chat that has
        // messages.
        return last == null ? 0 : last.getMsgTime();
    }
}
