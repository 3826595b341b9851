/*
 * Click handler on the chat error bar: it logs out of the chat server, then logs in again through
 * MainActivity.loginChatServer with the current profile's uid and chat password.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

import com.easemob.chat.EMChatManager;
import com.dordevel.yizhe.login.LoginManager;

class ReconnectClickListener implements View.OnClickListener {
    final NetworkErrorRunnable runnable;

    ReconnectClickListener(NetworkErrorRunnable networkErrorRunnable){
        runnable = networkErrorRunnable;
    }
    
    @Override
    public void onClick(View arg0) {
        // Logout is called before the new login is started.
        EMChatManager.getInstance().logout();
        String userName = LoginManager.getProfile().getUserInfo().uid;
        String password = LoginManager.getProfile().getUserInfo().get_hxpasswd();
        runnable.parent.activity.loginChatServer(userName, password);
    }
}
