/*
 * Routes a tap on a conversation row by the row's user name and the shareType attribute of its
 * last message. A row for the logged-in user only shows a toast. A shareType 16 row opens the
 * doctor section whose name matches, then resets the fragment's count and reloads its
 * conversations. A shareType 220 row opens MyConsultationActivity. Any other row opens
 * ChatActivity: as a group chat when the name matches a known group id, otherwise as a one-to-one
 * chat.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.easemob.chat.EMContact;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.dordevel.yizhe.easemob.chatui.DemoApplication;
import com.dordevel.yizhe.home.RecommendReadActivity;
import com.dordevel.yizhe.patient.ConsultationGroupUtil;
import com.dordevel.yizhe.util.WebContainerActivity;

class ConversationItemClickListener implements AdapterView.OnItemClickListener {
    final ChatAllHistoryFragment fragment;

    ConversationItemClickListener(ChatAllHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EMConversation conversation = fragment.conversationAdapter.getItem(position);
        String username = conversation.getUserName();
        EMMessage msg = conversation.getLastMessage();
        // Stays 0 when there is no last message or the attribute is missing, so such a row is
        // handled as an ordinary chat.
        int shareType = 0;
        if(msg != null) shareType = msg.getIntAttribute("attribute_shareType", 0);

        // Checked first, so a shareType 16 or 220 row carrying the user's own name still only
        // shows the "cannot chat with yourself" toast.
        if (username.equals(DemoApplication.getInstance().getUserName()))
            Toast.makeText(fragment.getActivity(), "不能和自己聊天", Toast.LENGTH_SHORT).show();
        else if (shareType == 16) {
            // The tapped row's own section, found by the name the row carries (a searched list
            // holds the row at another position). A row naming no section does nothing.
            for (position = 0; position < fragment.sections.size() && !username.equals(fragment.sections.get(position).name); position++);
            // After the search loop, position equals sections.size() when no name matched; with 3
            // sections and no match, position is 3 and this check fails.
            if (fragment.sections.size() > position) {
                // Type 2 opens RecommendReadActivity with an empty string. Type 3 opens the
                // section url in WebContainerActivity, but only when the url is non-empty. Other
                // types open nothing but still reach the reset and reload below.
                switch (fragment.sections.get(position).type) {
                    case 2:
                        RecommendReadActivity.start(fragment.getActivity(), "");
                        break;
                    case 3:
                        if(!TextUtils.isEmpty(fragment.sections.get(position).url))
                            WebContainerActivity.start(fragment.getActivity(), fragment.sections.get(position).url, false, true);
                        break;
                }
                // Runs for every matched section, whatever its type: itemCount is zeroed before
                // reloadConversations.
                fragment.itemCount = 0;
                fragment.reloadConversations();
            }
        } else if(shareType == 220) {
            Intent intent = new Intent(fragment.getActivity(), MyConsultationActivity.class);
            fragment.startActivity(intent);
        } else {
            Intent intent = new Intent(fragment.getActivity(), ChatActivity.class);
            EMContact emContact = null;

            // Refreshes the fragment's shared allGroups from EMGroupManager on each tap, then
            // takes the first group whose id equals the row's user name.
            fragment.allGroups = EMGroupManager.getInstance().getAllGroups();
            for (EMGroup group : fragment.allGroups) {
                if (group.getGroupId().equals(username)) {
                    emContact = group;
                    break;
                }
            }

            // chatType 2 plus groupId marks a group chat. The consultation extra is put only when
            // ConsultationGroupUtil says so, so otherwise it is absent rather than false.
            if (emContact != null && emContact instanceof EMGroup) {
                // it is group chat
                intent.putExtra("chatType", 2);
                intent.putExtra("groupId", ((EMGroup) emContact).getGroupId());
                if(ConsultationGroupUtil.isConsultationGroup(fragment.getActivity(), (EMGroup) emContact)){
                    intent.putExtra(ChatActivity.EXTRA_CONSULTATION, true);
                }
            } else {
                // One-to-one chats pass the name as userId and always set the consultation extra
                // to false.
                intent.putExtra("userId", username);
                intent.putExtra(ChatActivity.EXTRA_CONSULTATION, false);
            }
            fragment.startActivity(intent);
        }
    }
}
