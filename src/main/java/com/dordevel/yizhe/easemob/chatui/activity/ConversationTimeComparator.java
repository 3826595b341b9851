package com.dordevel.yizhe.easemob.chatui.activity;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.Comparator;

class ConversationTimeComparator implements Comparator {
    final ChatAllHistoryFragment fragment;

    ConversationTimeComparator(ChatAllHistoryFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Newest last message first. It returns -1 when con1 is newer, 0 on equal times, and 1
     * otherwise, for example 200 against 100 gives -1. A conversation without a last message
     * sorts after one with a last message, and two such conversations give 0.
     */
    public int compareByLastMessageTime(EMConversation con1, EMConversation con2) {
        int i = 1;
        EMMessage con2LastMessage = con2.getLastMessage();
        EMMessage con1LastMessage = con1.getLastMessage();
        if (con2LastMessage != null && con1LastMessage != null) {

            if (con2LastMessage.getMsgTime() == con1LastMessage.getMsgTime()) {
                i = 0;
            }
            else if (con2LastMessage.getMsgTime() <= con1LastMessage.getMsgTime()) {
                i = -1;
            }
        }
        else if (con1LastMessage != null) {
            i = -1;
        }
        else if (con2LastMessage == null) {
            i = 0;
        }
        return i;
    }


    @Override
    public int compare(Object o, Object o1) {
        return compareByLastMessageTime((EMConversation)o, (EMConversation)o1);
    }
}
