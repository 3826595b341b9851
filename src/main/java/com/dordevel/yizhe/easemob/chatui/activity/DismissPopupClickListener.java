/*
 * Closes ChatActivity's option popup without choosing anything, unlike ChatOptionClickListener,
 * which selects first.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

class DismissPopupClickListener implements View.OnClickListener {
    final ChatActivity activity;

    DismissPopupClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.optionPopup.dismiss();
    }

}
