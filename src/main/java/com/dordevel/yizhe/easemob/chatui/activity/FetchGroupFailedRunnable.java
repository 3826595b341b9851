/*
 * Posted when FetchGroupTask throws: it only hides the progress bar, so the screen keeps whatever
 * it already showed.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

class FetchGroupFailedRunnable implements Runnable {
    final FetchGroupTask task;

    FetchGroupFailedRunnable(FetchGroupTask task) {
        this.task = task;
    }

    public void run() {
        task.activity.progressBar.setVisibility(View.INVISIBLE);
    }
}
