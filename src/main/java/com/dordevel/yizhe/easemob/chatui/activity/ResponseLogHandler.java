/*
 * Remind callback for the message service: each response is logged and then triggers a refresh of
 * the activity's unread count.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.util.Log;

import com.dordevel.yizhe.service.IRemindCallback;

class ResponseLogHandler extends IRemindCallback.RemindListener {
    final MainActivity activity;

    ResponseLogHandler(MainActivity mainActivity){
        activity = mainActivity;
    }
    

    @Override
    public void onResponse(String response) {
        Log.d("Test523", " response=" + response);

        activity.refreshUnreadCount();
    }
}
