/*
 * Handles taps in the groups list. A position equal to the adapter's count opens NewGroupActivity;
 * any other position opens ChatActivity as a group chat for the matching group.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
    GroupItemClickListener(GroupsActivity context){
        this.activity=context;
    }
    final GroupsActivity activity;
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == activity.groupAdapter.getCount()) {
            activity.startActivityForResult(new Intent(activity, NewGroupActivity.class), 0);
        } else {
            // 进入群聊
            Intent intent = new Intent(activity, ChatActivity.class);
            // it is group chat
            intent.putExtra("chatType", 2);
            // List positions are offset by two from adapter items, so position 2 reads adapter
            // item 0.
            intent.putExtra("groupId", activity.groupAdapter.getItem(position - 2).getGroupId());
            activity.startActivityForResult(intent, 0);
        }
    }
}
