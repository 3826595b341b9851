/*
 * Posted by BlockUserTask after the server blocks the user: it refreshes the member adapter,
 * closes the loading dialog and shows a short success toast.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.widget.Toast;

class BlockUserSuccessRunnable implements Runnable {
    final BlockUserTask task;

    BlockUserSuccessRunnable(BlockUserTask task) {
        this.task = task;
    }

    public void run() {
        task.activity.adapter.notifyDataSetChanged();
        task.activity.loadingDialog.dismiss();
        Toast.makeText(task.activity.getApplicationContext(), "移入黑名单成功", Toast.LENGTH_SHORT).show();
    }
}
