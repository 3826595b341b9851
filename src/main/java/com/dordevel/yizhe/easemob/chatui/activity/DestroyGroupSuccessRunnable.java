/*
 * Posted after the group is dissolved: it closes the loading dialog, returns RESULT_OK to the
 * screen that started the group screen, finishes the group screen and then finishes the open chat
 * screen.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.app.Activity;

class DestroyGroupSuccessRunnable implements Runnable {
    final DestroyGroupTask task;

    DestroyGroupSuccessRunnable(DestroyGroupTask task) {
        this.task = task;
    }

    public void run() {
        task.activity.loadingDialog.dismiss();
        task.activity.setResult(Activity.RESULT_OK);
        task.activity.finish();
        // ChatActivity.activityInstance is finished only when it is set.
        if (ChatActivity.activityInstance != null)
            ChatActivity.activityInstance.finish();
    }
}
