/*
 * Click listener that collapses the chat activity's input extras: it hides the more, emoji and
 * button containers and puts the emoji icons back to the unchecked look.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

class ChatResetClickListener implements View.OnClickListener {
    final ChatActivity chatActivity;

    ChatResetClickListener(ChatActivity activity) {
        chatActivity = activity;
    }

    @Override
    public void onClick(View v) {
        chatActivity.moreContainer.setVisibility(View.GONE);
        chatActivity.emojiNormalIcon.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the checked icon's layout space, unlike the containers, which are set to
        // GONE.
        chatActivity.emojiCheckedIcon.setVisibility(View.INVISIBLE);
        chatActivity.emojiContainer.setVisibility(View.GONE);
        chatActivity.buttonContainer.setVisibility(View.GONE);
    }
}
