/*
 * Posted when DestroyGroupTask throws: it closes the loading dialog and shows a long toast with
 * the exception's message, and the group screen stays open.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.widget.Toast;

class DestroyGroupFailedRunnable implements Runnable {
    final DestroyGroupTask task;
    private final Exception error;

    DestroyGroupFailedRunnable(DestroyGroupTask task, Exception error) {
        this.task = task;
        this.error = error;
    }

    public void run() {
        task.activity.loadingDialog.dismiss();
        Toast.makeText(task.activity.getApplicationContext(), "解散群聊失败: " + error.getMessage(), Toast.LENGTH_LONG).show();
    }
}
