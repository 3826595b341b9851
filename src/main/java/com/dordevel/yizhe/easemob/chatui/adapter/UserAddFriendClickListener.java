/*
 * Handles the add-friend button. It marks the user with status 3 and at once turns the button into
 * a disabled black label, then sends the request on a new thread.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dordevel.yizhe.easemob.chatui.domain.User;

class UserAddFriendClickListener implements View.OnClickListener {
    private final TextView statusView;
    final UserContactAdapter outer;
    private final User user;
    UserAddFriendClickListener(UserContactAdapter adapter, User user, TextView statusView) {
        outer = adapter;
        this.user = user;
        this.statusView = statusView;
    }
    @Override
    public void onClick(View v) {
        user.setFriendStatus(3);
        statusView.setText("已发送");
        statusView.setTextColor(Color.BLACK);
        statusView.setBackgroundDrawable(null);
        // Disabling the button stops repeat taps from sending more requests for the same user.
        statusView.setEnabled(false);
        // The network call runs off the UI thread, and its result comes back as a toast.
        new Thread(new AddFriendRunnable(this, user)).start();
    }
}
