/*
 * Lets only the group owner start blacklisting a member with a long press. It opens a confirmation
 * AlertDialog with a cancel option under request code 4, and records the member in
 * pendingBlacklistUser.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMChatManager;

class MemberBlacklistLongClickListener implements View.OnLongClickListener{

    final GroupDetailsActivity.GroupMemberAdapter adapter;
    private final String username;

    MemberBlacklistLongClickListener(GroupDetailsActivity.GroupMemberAdapter adapter,String s){
        this.adapter=adapter;
        username=s;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.activity.group.getOwner().equals(
                EMChatManager.getInstance().getCurrentUser())) {
            Intent intent = new Intent(adapter.activity,AlertDialog.class);
            intent.putExtra("msg","确认将此成员加入至此群黑名单?");
            intent.putExtra("cancel",true);
            adapter.activity.startActivityForResult(intent, 4);
            adapter.activity.pendingBlacklistUser = username;
        }
        // Returning false leaves the long press unconsumed, so a normal click can still fire.
        return false;
    }

}
