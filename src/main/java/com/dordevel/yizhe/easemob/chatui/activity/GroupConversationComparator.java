/*
 * Orders consultation groups so that groups with a consultation-map entry come first, and among
 * those the group with the newer last chat message leads. When only one side has a last message,
 * that message's time is compared with the other side's consultation time multiplied by 1000,
 * treating it as seconds. compare casts both arguments to EMGroup.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMMessage;
import com.dordevel.yizhe.util.http.model.IDModel;

import java.util.Comparator;
import java.util.HashMap;

/**
 * 会话的排序规则
 */
class GroupConversationComparator implements Comparator {

	final MyConsultationActivity activity;
	private final HashMap consultationMap;
	
	GroupConversationComparator(MyConsultationActivity activity, HashMap map) {
		this.activity = activity;
		this.consultationMap = map;
	}

	public int compareGroups(EMGroup con1, EMGroup con2) {
		int result = 0;
		// Without the activity's group list or the map, every pair compares equal.
		if (activity.groups == null || consultationMap == null)
			return result;
		IDModel.DataID groupId1 = (IDModel.DataID) consultationMap .get(con1.getGroupId());
		IDModel.DataID groupId2 = (IDModel.DataID) consultationMap .get(con2.getGroupId());
		if (groupId1 == null && groupId2 == null)
			return result;
		if (groupId1 != null && groupId2 == null) {
			EMChatManager.getInstance().getConversation(con1.getGroupId());
			return -1;
		} else if (groupId1 == null && groupId2 != null) {
			return 1;
		} else {
			EMConversation user1LastConversation = EMChatManager.getInstance().getConversation(con1.getGroupId());
			EMConversation user2LastConversation = EMChatManager.getInstance().getConversation(con2.getGroupId());
			// A group with a local conversation sorts before one without.
			if (user1LastConversation != null && user2LastConversation == null) {
				return -1;
			} else if (user1LastConversation == null
					&& user2LastConversation != null) {
				return 1;
			} else if (user1LastConversation != null
					&& user2LastConversation != null) {
				EMMessage user1LastMessage = user1LastConversation
						.getLastMessage();
				EMMessage user2LastMessage = user2LastConversation
						.getLastMessage();
				if (user2LastMessage != null && user1LastMessage != null)
					if (user2LastMessage.getMsgTime() == user1LastMessage
							.getMsgTime()) {
						return result;
					} else {
						// Example: last messages at 2000 ms for the second group and 1000 ms for
						// the first give 1, so the first group moves after the second.
						return user2LastMessage.getMsgTime() > user1LastMessage
								.getMsgTime() ? 1 : -1;
					}
				else if (user2LastMessage != null && user1LastMessage == null) {
					// 毫秒差值可能超出int范围，只比较先后
					return Long.compare(user2LastMessage.getMsgTime(), groupId1.time
							* 1000L);
				} else if (user2LastMessage == null
						&& user1LastMessage != null) {
					return Long.compare(groupId2.time * 1000L, user1LastMessage
							.getMsgTime());
				}
			}
			// Reached when both conversations are missing or both lack a last message; first and
			// second times of 100 and 250 give 150, which puts the later one first.
			return (int) (groupId2.time - groupId1.time);
		}
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareGroups((EMGroup) lhs, (EMGroup) rhs);
	}

}
