/*
 * Marks a contact row as requested when its add button is tapped, then sends the friend request on
 * a background thread through AddFriendTask.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dordevel.yizhe.util.http.model.SpecialUserInfo;

class AddFriendClickListener implements View.OnClickListener {
    private final SpecialUserInfo userInfo;
    private final TextView addButton;
    final ContactAdapter adapter;

    AddFriendClickListener(ContactAdapter adapter, SpecialUserInfo userInfo, TextView addButton) {
        this.adapter = adapter;
        this.userInfo = userInfo;
        this.addButton = addButton;
    }

    @Override
	public void onClick(View v) {
        // State 3 is the value getView reads to draw the sent label, so the row keeps this look
        // when it is recycled and redrawn.
        userInfo.isFriends = 3;
        addButton.setText("已发送");
        addButton.setTextColor(Color.BLACK);
        addButton.setBackgroundDrawable(null);
        addButton.setEnabled(false);

        new Thread(new AddFriendTask(this, userInfo)).start();

	}
}
