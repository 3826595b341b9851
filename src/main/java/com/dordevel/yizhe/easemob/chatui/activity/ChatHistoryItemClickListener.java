/*
 * Turns a tap on a chat-history row into a ChatActivity launch. The row's contact comes from the
 * fragment's adapter. A tap on the signed-in user's own entry is refused with a toast. Groups and
 * single users are told apart by type, so the chat screen gets either a group chat type and group
 * id or just a user id.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.easemob.chat.EMContact;
import com.easemob.chat.EMGroup;
import com.dordevel.yizhe.easemob.chatui.DemoApplication;

/**
 * Opens the tapped contact's or group's chat.
 */
class ChatHistoryItemClickListener implements AdapterView.OnItemClickListener {
    final ChatHistoryFragment fragment;

    ChatHistoryItemClickListener(ChatHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EMContact contact = fragment.adapter.getItem(position);
        // The username is compared even for groups. A match stops the tap before any intent is
        // built.
        if (contact.getUsername().equals(DemoApplication.getInstance().getUserName())) {
            Toast.makeText(fragment.getActivity(), "不能和自己聊天", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), ChatActivity.class);
        // The group test must come first because an EMGroup is also an EMContact. A single chat
        // sends no chatType extra, only userId.
        if (contact instanceof EMGroup) {
            intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
            intent.putExtra("groupId", ((EMGroup) contact).getGroupId());
        } else {
            intent.putExtra("userId", contact.getUsername());
        }
        fragment.startActivity(intent);
    }
}
