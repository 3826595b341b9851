/*
 * Sends a friend request for one user on a worker thread, then posts a success or error toast back
 * to the UI thread of the adapter's Activity.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import android.app.Activity;

import com.easemob.chat.EMContactManager;
import com.dordevel.yizhe.easemob.chatui.domain.User;

class AddFriendRunnable implements Runnable {
    final UserAddFriendClickListener listener;
    private final User user;
    AddFriendRunnable(UserAddFriendClickListener clickListener, User user) {
        listener = clickListener;
        this.user = user;
    }
    @Override
    public void run() {
        try {
            // A blocking call; any exception it throws is caught below and reported through
            // AddFriendErrorToast, so listener.outer.context must be an Activity.
            EMContactManager.getInstance().addContact(user.getUsername(), "加个好友呗");
            ((Activity) listener.outer.context).runOnUiThread(new AddFriendSuccessToast(this));
        } catch (final Exception e) {
            ((Activity) listener.outer.context).runOnUiThread(new AddFriendErrorToast(this, e));
        }
    }
}
