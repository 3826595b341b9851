/*
 * UI step for a lost chat connection, chosen by error code: the conflict code opens the conflict
 * dialog, and any other code shows the chat fragment's error bar. With a network, the bar offers a
 * reconnect on click. Without one, a toast is shown and each existing tab title gets the network
 * error suffix.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

import com.easemob.util.NetUtils;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.widget.ToastUtil;

class NetworkErrorRunnable implements Runnable {
    final MainActivity.ConnectionListener parent;

    /**
     * Error code passed in by the connection listener; only -1014 is handled separately.
     */
    private final int errCode;

    NetworkErrorRunnable(MainActivity.ConnectionListener connectionListener, int i){
        parent = connectionListener;
        errCode = i;
    }
    
    @Override
    public void run() {
        // -1014: the account logged in on another device
        if (errCode == -1014) {
            parent.activity.showConflictDialog();
        } else {
            parent.activity.chatFragment.errorItemLayout.setVisibility(View.VISIBLE);
            // The bar's text and click behaviour depend on NetUtils.hasNetwork when this runs, not
            // when the error was reported.
            if (NetUtils.hasNetwork(parent.activity))
            {
                parent.activity.chatFragment.errorMessageView.setText("连接不到聊天服务器,点击重新连接");
                // The listener keeps this runnable so it can reach the activity through parent.
                parent.activity.chatFragment.errorItemLayout.setOnClickListener(new ReconnectClickListener(this));
            }
            else
            {
                parent.activity.chatFragment.errorMessageView.setText("当前网络不可用，请检查网络设置");
                ToastUtil.show(parent.activity, "当前网络不可用，请检查网络设置");
                if (parent.activity.chatFragment != null) {
                    // Each title is the tab's name resource followed by net_error_prompt1;
                    // TabTitlesRunnable later sets them back to the plain name.
                    parent.activity.chatFragment.setTitle(parent.activity.getString(R.string.doctor_chat) + parent.activity.getString(R.string.net_error_prompt1));
                }
                if (parent.activity.followUpFragment != null) {
                    parent.activity.followUpFragment.setTitle(parent.activity.getString(R.string.my_follow_up) + parent.activity.getString(R.string.net_error_prompt1));
                }
                if (parent.activity.patientFragment != null) {
                    parent.activity.patientFragment.setTitle(parent.activity.getString(R.string.patient) + parent.activity.getString(R.string.net_error_prompt1));
                }
                if (parent.activity.meFragment != null) {
                    parent.activity.meFragment.setTitle(parent.activity.getString(R.string.me) + parent.activity.getString(R.string.net_error_prompt1));
                }
            }

        }
    }
}
