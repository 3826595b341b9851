/*
 * Posted when ExitGroupTask throws: it closes the loading dialog and shows a long toast with the
 * exception's message, leaving the user on the group screen.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.widget.Toast;

class ExitGroupFailedRunnable implements Runnable {
    final ExitGroupTask task;
    private final Exception error;

    ExitGroupFailedRunnable(ExitGroupTask task, Exception error) {
        this.task = task;
        this.error = error;
    }

    public void run() {
        task.activity.loadingDialog.dismiss();
        Toast.makeText(task.activity.getApplicationContext(), "退出群聊失败: " + error.getMessage(), Toast.LENGTH_LONG).show();
    }
}
