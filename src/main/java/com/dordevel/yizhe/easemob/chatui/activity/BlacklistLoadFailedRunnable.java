package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;
import android.widget.Toast;

class BlacklistLoadFailedRunnable implements Runnable {
    final LoadBlacklistTask task;

    BlacklistLoadFailedRunnable(LoadBlacklistTask task) {
        this.task = task;
    }

    /**
     * Long toast. The loading view is hidden so it does not stay visible after the failure.
     */
    public void run() {
        Toast.makeText(task.activity.getApplicationContext(),
                "\u83B7\u53D6\u5931\u8D25,\u8BF7\u68C0\u67E5\u7F51\u7EDC\u6216\u7A0D\u540E\u518D\u8BD5", Toast.LENGTH_LONG).show();
        task.activity.loadingView.setVisibility(View.INVISIBLE);
    }
}
