/*
 * Reports a successful login to StatsAgent under the event login1 twice, once with a
 * status-success parameter and once without, both using the elapsed time.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.analytics.event.StatsAgent;

import java.util.HashMap;
import java.util.Map;

    class LoginTimingTask implements Runnable {
        final LoginActivity activity;
        private final long startTime;

        LoginTimingTask(LoginActivity activity, long startTime) {
            this.activity = activity;
            this.startTime = startTime;
        }

        @Override
        public void run() {
            // Elapsed time is measured when the task runs, not when it was created, and is cast to
            // int for the reports.
            long timeInterval=System.currentTimeMillis()-startTime;
            Map<String,String> param = new HashMap<String,String>();
            param.put("status", "success");
            StatsAgent.reportEvent(activity, "login1", param, (int)timeInterval);
            StatsAgent.reportEvent(activity, "login1", (int)timeInterval);
        }
    }
