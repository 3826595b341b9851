/*
 * Click handler for the delete tile: it logs the click, turns on the adapter's deleteMode and
 * redraws the grid. GroupDetailsTouchListener turns the mode off again on the next press.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

import com.easemob.util.EMLog;

class DeleteModeClickListener implements View.OnClickListener {
    final GroupDetailsActivity.GroupMemberAdapter adapter;

    DeleteModeClickListener(GroupDetailsActivity.GroupMemberAdapter groupMemberAdapter) {
        this.adapter = groupMemberAdapter;
    }

    @Override
    public void onClick(View v) {
        EMLog.d("GroupDetailsActivity", "删除按钮被点击");
        adapter.deleteMode = true;
        adapter.notifyDataSetChanged();
    }
}
