/*
 * Runs on the UI thread after AddMembersTask throws: it closes the group screen's loading dialog
 * and shows a long toast ending with the exception's message.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.widget.Toast;

class AddMembersFailedRunnable implements Runnable {
    final AddMembersTask task;
    private final Exception error;

    AddMembersFailedRunnable(AddMembersTask task, Exception error) {
        this.task = task;
        this.error = error;
    }

    public void run() {
        task.activity.loadingDialog.dismiss();
        Toast.makeText(task.activity.getApplicationContext(), "添加群成员失败: " + error.getMessage(), Toast.LENGTH_LONG).show();
    }
}
