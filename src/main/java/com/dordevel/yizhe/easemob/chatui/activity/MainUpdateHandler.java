/*
 * Handles message 1, which UpdateCallback sends after storing the update model, and starts an
 * update check when the model calls for one.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.os.Handler;
import android.os.Message;

import com.dordevel.yizhe.util.http.model.UpDateModel;

import update.core.util.AppUpdate;

class MainUpdateHandler extends Handler {
    final MainActivity activity;

    MainUpdateHandler(MainActivity mainActivity){
        activity = mainActivity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                UpDateModel.ModelData data = null;
                if (activity.updateModel != null) {
                    data = activity.updateModel.data;
                }
                // All four conditions must hold: a model, its data, a nonzero us and an updateFlag
                // of 1. Otherwise the message is ignored.
                if (activity.updateModel != null && data != null && data.us != 0 && activity.updateFlag == 1) {
                    activity.updateManager.init(activity);
                    AppUpdate.setApkSize(data.size);
                    // For us values 1 and 2, checkUpdate is called with the same arguments; any
                    // other nonzero us only initialises the manager and sets the apk size.
                    if (data.us == 1) {
                        activity.updateManager.checkUpdate(activity,
                                null, false, null, 2);
                    } else if (data.us == 2) {
                        activity.updateManager.checkUpdate(activity,
                                null, false, null, 2);
                    }
                }
                break;
        }
      
    }
}
