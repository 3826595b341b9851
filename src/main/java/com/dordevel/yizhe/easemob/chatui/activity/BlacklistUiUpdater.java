/*
 * Runs on the UI thread once LoadBlacklistTask has built the adapter: it attaches the adapter to
 * the list view and hides the loading view.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

class BlacklistUiUpdater implements Runnable {
    final LoadBlacklistTask task;

    BlacklistUiUpdater(LoadBlacklistTask task) {
        this.task = task;
    }

    public void run() {
        task.activity.listView.setAdapter(task.activity.adapter);
        task.activity.loadingView.setVisibility(View.INVISIBLE);
    }
}
