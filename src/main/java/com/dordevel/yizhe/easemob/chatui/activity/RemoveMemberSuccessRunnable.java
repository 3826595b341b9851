/*
 * Runs on the UI thread after a member is removed. It dismisses the progress dialog, redraws the
 * member grid, and retitles the group name view as the name followed by the affiliation count in
 * parentheses.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.app.ProgressDialog;
import android.widget.TextView;

import com.dordevel.yizhe.R;

class RemoveMemberSuccessRunnable implements Runnable{
    final RemoveMemberTask task;
    private final ProgressDialog dialog;

    RemoveMemberSuccessRunnable(RemoveMemberTask removeTask, ProgressDialog dialog){
        task=removeTask;
        this.dialog=dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
        task.parent.detailsAdapter.notifyDataSetChanged();
        ((TextView) task.parent.detailsAdapter.activity.findViewById(R.id.group_name)).setText(task.parent.detailsAdapter.activity.group
                .getGroupName() + "(" + task.parent.detailsAdapter.activity.group.getAffiliationsCount() + "人)");
    }
}
