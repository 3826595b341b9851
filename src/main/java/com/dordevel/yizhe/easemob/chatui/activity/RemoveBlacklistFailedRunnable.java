package com.dordevel.yizhe.easemob.chatui.activity;

import android.widget.Toast;

class RemoveBlacklistFailedRunnable implements Runnable {
    final GroupBlacklistActivity activity;

    RemoveBlacklistFailedRunnable(GroupBlacklistActivity activity) {
        this.activity = activity;
    }

    /**
     * Short toast only. No dialog or list state is changed.
     */
    public void run() {
        Toast.makeText(activity.getApplicationContext(), "\u79FB\u51FA\u5931\u8D25",
                Toast.LENGTH_SHORT).show();
    }
}
