/*
 * Reports a failed login to StatsAgent under the event login1, using the time since startTime as
 * the duration.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.analytics.event.StatsAgent;

import java.util.HashMap;
import java.util.Map;

    class LoginFailureTimingTask implements Runnable {
        final LoginActivity activity;
        private final long startTime;
        private final int errorCode;
        private final String errorDescription;

        LoginFailureTimingTask(LoginActivity activity, long startTime, int errorCode, String errorDescription) {
            this.activity = activity;
            this.startTime = startTime;
            this.errorCode = errorCode;
            this.errorDescription = errorDescription;
        }

        @Override
        public void run() {
            long timeInterval=System.currentTimeMillis()-startTime;
            Map<String,String> param = new HashMap<String,String>();
            param.put("status", "failure");
            // The error code is stored as decimal text, so -1 becomes "-1".
            param.put("error_code", errorCode + "");
            param.put("error_description", errorDescription);
            // Two reports are sent: one with status, error code and description, and one with only
            // the duration. Elapsed milliseconds are cast to int, so 1500 stays 1500; the
            // description may be null.
            StatsAgent.reportEvent(activity, "login1", param, (int) timeInterval);
            StatsAgent.reportEvent(activity, "login1", (int) timeInterval);
        }
    }
