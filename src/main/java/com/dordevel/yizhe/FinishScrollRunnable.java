/*
 * Posted by BaseActivity.onCreate; when it runs, it applies the activity's current
 * scrollLeftFinish flag through enableScrollLeftFinish.
 */
package com.dordevel.yizhe;

class FinishScrollRunnable implements Runnable {
    final BaseActivity activity;

    FinishScrollRunnable(BaseActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {

        activity.enableScrollLeftFinish(activity.scrollLeftFinish);
    }
}
