/*
 * AppRestarter callback that asks the bound message service to run one update. The call is skipped
 * when no service is bound, and any exception it throws is logged.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.util.Log;

import com.dordevel.yizhe.util.AppRestarter;

class UpdateOnceListener implements AppRestarter.Callback {
    final MainActivity activity;

    UpdateOnceListener(MainActivity mainActivity){
        activity = mainActivity;
    }
    
    @Override
    public void invoke() {
        Log.d("Test523", " mService.updateOnce();");
        if (activity.messageService != null)
            try {
                activity.messageService.updateOnce();
            } catch (Exception e) {
                Log.e("MainActivity", "executeMessageReminderServiceOnce Exception-->" + e);
            }
    }
}
