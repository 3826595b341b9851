/*
 * Click handler for the add tile in the member grid: it logs the click and asks the adapter to
 * open the contact picker for this group, passing the fixed value 22.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

import com.easemob.util.EMLog;

class AddModeClickListener implements View.OnClickListener {
    final GroupDetailsActivity.GroupMemberAdapter adapter;

    AddModeClickListener(GroupDetailsActivity.GroupMemberAdapter groupMemberAdapter) {
        this.adapter = groupMemberAdapter;
    }

    @Override
    public void onClick(View v) {
        EMLog.d("GroupDetailsActivity", "添加按钮被点击");
        adapter.openContactPicker(adapter.activity.groupId, 22);
    }
}
