/*
 * Posted after a rename succeeds: it shows the new name with the current member count, for example
 * "Doctors(8人)", closes the loading dialog and shows a success toast.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.widget.TextView;
import android.widget.Toast;

import com.dordevel.yizhe.R;

class ChangeGroupNameSuccessRunnable implements Runnable {
    final ChangeGroupNameTask task;
    /**
     * The name that was passed to changeGroupName; the title is built from this value, not from
     * group.getGroupName().
     */
    private final String groupName;

    ChangeGroupNameSuccessRunnable(ChangeGroupNameTask task, String groupName) {
        this.task = task;
        this.groupName = groupName;
    }

    public void run() {
        // 更新页面上群组名称
        ((TextView) task.activity.findViewById(R.id.group_name)).setText(groupName + "("
                + task.activity.group.getAffiliationsCount() + "人)");
        task.activity.loadingDialog.dismiss();
        Toast.makeText(task.activity.getApplicationContext(), "修改群名称成功",
                Toast.LENGTH_SHORT).show();
    }
}
