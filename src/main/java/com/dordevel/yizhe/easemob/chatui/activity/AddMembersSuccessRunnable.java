/*
 * Runs on the UI thread after members were added or invited: it refreshes the member grid,
 * rewrites the title as the group name plus the member count, for example "Team(5人)", and closes
 * the loading dialog.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.widget.TextView;

import com.dordevel.yizhe.R;

class AddMembersSuccessRunnable implements Runnable {
    final AddMembersTask task;

    AddMembersSuccessRunnable(AddMembersTask task) {
        this.task = task;
    }

    public void run() {
        task.activity.adapter.notifyDataSetChanged();
        ((TextView) task.activity.findViewById(R.id.group_name)).setText(task.activity.group.getGroupName() + "("
                + task.activity.group.getAffiliationsCount() + "人)");
        task.activity.loadingDialog.dismiss();
    }
}
