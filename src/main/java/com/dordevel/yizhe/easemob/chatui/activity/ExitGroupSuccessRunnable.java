package com.dordevel.yizhe.easemob.chatui.activity;

import android.app.Activity;

class ExitGroupSuccessRunnable implements Runnable {
    final ExitGroupTask task;

    ExitGroupSuccessRunnable(ExitGroupTask task) {
        this.task = task;
    }

    /**
     * Returns RESULT_OK to the caller, then closes this screen and ChatActivity.activityInstance.
     */
    public void run() {
        task.activity.loadingDialog.dismiss();
        task.activity.setResult(Activity.RESULT_OK);
        task.activity.finish();
        ChatActivity.activityInstance.finish();
    }
}
