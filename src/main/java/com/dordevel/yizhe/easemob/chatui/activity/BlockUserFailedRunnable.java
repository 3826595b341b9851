/*
 * Posted by BlockUserTask when blocking throws: it closes the loading dialog and shows a short
 * toast asking the user to check the network or try later.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.widget.Toast;

class BlockUserFailedRunnable implements Runnable {
    final BlockUserTask task;

    BlockUserFailedRunnable(BlockUserTask task) {
        this.task = task;
    }

    public void run() {
        task.activity.loadingDialog.dismiss();
        Toast.makeText(task.activity.getApplicationContext(), "移入黑名单失败,请检查网络或稍后重试", Toast.LENGTH_SHORT).show();
    }
}
