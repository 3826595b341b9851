/*
 * Runs the blocking contact-add call on a background thread and reports the result by posting a
 * success or failure runnable to the activity's UI thread.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import android.app.Activity;

import com.easemob.chat.EMContactManager;
import com.dordevel.yizhe.util.http.model.SpecialUserInfo;

class AddFriendTask implements Runnable {
    final AddFriendClickListener clickListener;
    private final SpecialUserInfo userInfo;

    AddFriendTask(AddFriendClickListener clickListener, SpecialUserInfo userInfo) {
        this.clickListener = clickListener;
        this.userInfo = userInfo;
    }

    @Override
	public void run() {
        try {
            // If this call throws, the success post is skipped and the exception goes to the
            // failure toast; both posts cast the adapter's context, so it must be an Activity.
            EMContactManager.getInstance().addContact(userInfo.uid, "加个好友呗");
            ( (Activity) clickListener.adapter.context).runOnUiThread(new AddFriendSuccessRunnable(this));
        } catch (final Exception e) {
            ( (Activity) clickListener.adapter.context).runOnUiThread(new AddFriendFailRunnable(this, e));
        }
	}
}
