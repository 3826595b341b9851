/*
 * Orders conversations by the time of their last message, newest first, for ConsultationActivity's
 * sort.
 */
package com.dordevel.yizhe.home;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.Comparator;

class ConversationTimeComparator implements Comparator<EMConversation> {
    final ConsultationActivity activity;

    ConversationTimeComparator(ConsultationActivity activity) { this.activity = activity; }

    public int compareConversations(EMConversation con1, EMConversation con2) {
        EMMessage con2LastMessage = con2.getLastMessage();
        EMMessage con1LastMessage = con1.getLastMessage();
        // Every conversation needs a last message, because its time is read without a null check.
        if (con2LastMessage.getMsgTime() == con1LastMessage.getMsgTime()) {
            return 0;
        } else if (con2LastMessage.getMsgTime() > con1LastMessage.getMsgTime()) {
            return 1;
        } else {
            return -1;
        }
    }

    @Override
    public int compare(EMConversation object1, EMConversation object2) {
        return compareConversations(object1, object2);
    }
}
