/*
 * UI step for a restored chat connection: it hides the chat error bar and resets each existing tab
 * title to its plain name. It then refreshes the auth token when the application reports a login,
 * and starts the push sync thread.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.DemoApplication;
import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.push.PushController;

class TabTitlesRunnable implements Runnable {
    final MainActivity.ConnectionListener parent;

    TabTitlesRunnable(MainActivity.ConnectionListener connectionListener){
        parent = connectionListener;
    }
    
    @Override
    public void run() {
        parent.activity.chatFragment.errorItemLayout.setVisibility(View.GONE);
        if (parent.activity.chatFragment != null) {
            // These titles drop the net_error_prompt1 suffix that NetworkErrorRunnable appends.
            parent.activity.chatFragment.setTitle(parent.activity.getString(R.string.doctor_chat));
        }
        if (parent.activity.followUpFragment != null) {
            parent.activity.followUpFragment.setTitle(parent.activity.getString(R.string.my_follow_up));
        }
        if (parent.activity.patientFragment != null) {
            parent.activity.patientFragment.setTitle(parent.activity.getString(R.string.patient));
        }
        if (parent.activity.meFragment != null) {
            parent.activity.meFragment.setTitle(parent.activity.getString(R.string.me));
        }
        // The token refresh runs only while logged in; the push sync thread starts in either case.
        if (DemoApplication.getInstance().isLoggedIn() == true) {
            LoginManager.getProfile().getAuthToken().refresh(null, false);
        }
        PushController.startSyncThread();

    }
}
