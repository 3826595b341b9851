/*
 * Runnable that shows BlacklistActivity's remove-failed toast through the application context.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.widget.Toast;

class RemoveFailedToast implements Runnable {
    final BlacklistActivity activity;

    RemoveFailedToast(BlacklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity.getApplicationContext(), "移出失败", Toast.LENGTH_SHORT).show();
    }

}
