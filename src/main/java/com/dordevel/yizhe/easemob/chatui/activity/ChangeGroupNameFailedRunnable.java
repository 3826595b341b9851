/*
 * Posted when a rename fails: it closes the loading dialog and shows a short toast, and the title
 * on screen keeps its old text.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.widget.Toast;

class ChangeGroupNameFailedRunnable implements Runnable {
    final ChangeGroupNameTask task;

    ChangeGroupNameFailedRunnable(ChangeGroupNameTask task) {
        this.task = task;
    }

    public void run() {
        task.activity.loadingDialog.dismiss();
        Toast.makeText(task.activity.getApplicationContext(), "改变群名称失败，请检查网络或稍后重试",
                Toast.LENGTH_SHORT).show();
    }
}
