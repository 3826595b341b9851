/*
 * Reports a failed group creation for CreateDoctorGroupRunnable's activity: it hides the progress
 * dialog, shows the exception's localized message and closes the activity.
 */
package com.dordevel.yizhe.home;

import android.widget.Toast;

import com.easemob.exceptions.EaseMobException;

class CreateGroupFailureTask implements Runnable {
    final CreateDoctorGroupRunnable groupRunnable;
    private final EaseMobException exception;

    CreateGroupFailureTask(CreateDoctorGroupRunnable var1, EaseMobException var2) {
        this.groupRunnable = var1;
        this.exception = var2;
    }

    public void run() {
        this.groupRunnable.activity.dismissProgress();
        Toast.makeText(this.groupRunnable.activity, "创建群组失败:" + this.exception.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        // The activity is closed whatever the failure was.
        this.groupRunnable.activity.finish();
    }
}
