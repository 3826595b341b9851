/*
 * Click handler for one entry of ChatActivity's option popup; each instance carries that entry's
 * text.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

class ChatOptionClickListener implements View.OnClickListener {
    final ChatActivity activity;
    private final String text;

    ChatOptionClickListener(ChatActivity activity, String s) {
        this.activity = activity;
        text = s;
    }

    @Override
    public void onClick(View arg0) {
        // The chosen text is handed to selectOption first, and only then does the popup close.
        activity.selectOption(text);
        activity.optionPopup.dismiss();
    }

}
