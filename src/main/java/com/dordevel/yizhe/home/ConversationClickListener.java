/*
 * Opens ChatActivity for the tapped row of ConsultationActivity's conversation list, choosing
 * between a group chat and a one-to-one chat. The conversation's user name is matched against
 * every joined group's id. A match sends chatType 2 and the groupId, plus the consultation flag
 * when ConsultationGroupUtil recognises the group. Without a match, the name is sent as userId.
 */
package com.dordevel.yizhe.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.easemob.chat.EMContact;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.dordevel.yizhe.easemob.chatui.activity.ChatActivity;
import com.dordevel.yizhe.patient.ConsultationGroupUtil;

class ConversationClickListener implements AdapterView.OnItemClickListener {
    final ConsultationActivity activity;

    ConversationClickListener(ConsultationActivity activity) { this.activity = activity; }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 进入聊天页面
        EMConversation conversation = this.activity.adapter.getItem(position);
        String username = conversation.getUserName();
        conversation.getLastMessage();
        Intent intent = new Intent(this.activity, ChatActivity.class);
        EMContact groups = null;
        // Reloads the activity's shared groups list from the group manager before matching, so the
        // lookup sees the current set of joined groups.
        this.activity.groups = EMGroupManager.getInstance().getAllGroups();
        for (EMGroup group : this.activity.groups) {
            if (group.getGroupId().equals(username)) {
                groups = group;
                break;
            }
        }
        // 进入群聊
        if (groups != null && groups instanceof EMGroup) {
            intent.putExtra("chatType", 2);
            intent.putExtra("groupId", ((EMGroup) groups).getGroupId());
            // 判断是否为会诊群
            if (ConsultationGroupUtil.isConsultationGroup(this.activity, (EMGroup) groups)) {
                intent.putExtra(ChatActivity.EXTRA_CONSULTATION, true);
            }
        } else {// 进入单聊
            intent.putExtra("userId", username);
        }
        this.activity.startActivity(intent);
    }
}
