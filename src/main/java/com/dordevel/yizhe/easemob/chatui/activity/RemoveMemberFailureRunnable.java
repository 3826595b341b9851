/*
 * Runs on the UI thread after RemoveMemberTask fails, showing a long toast with the exception's
 * message through the details activity's application context.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.widget.Toast;

class RemoveMemberFailureRunnable implements Runnable {
    final RemoveMemberTask task;
    private final Exception error;

    RemoveMemberFailureRunnable(RemoveMemberTask removeTask, Exception e){
        task=removeTask;
        error=e;
    }

    @Override
    public void run() {
        Toast.makeText(
                task.parent.detailsAdapter.activity.getApplicationContext(),
                "删除失败：" + error.getMessage(), Toast.LENGTH_LONG)
                .show();
    }
}
