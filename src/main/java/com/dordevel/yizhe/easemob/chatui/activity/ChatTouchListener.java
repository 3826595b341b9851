/*
 * Touch listener that, on every touch event, hides the keyboard and the same input panels the
 * reset click hides, then passes the event to the chat's gesture detector.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.MotionEvent;
import android.view.View;

class ChatTouchListener implements View.OnTouchListener {
    final ChatActivity chatActivity;

    ChatTouchListener(ChatActivity activity) {
        chatActivity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        chatActivity.hideKeyboard();
        chatActivity.moreContainer.setVisibility(View.GONE);
        chatActivity.emojiNormalIcon.setVisibility(View.VISIBLE);
        chatActivity.emojiCheckedIcon.setVisibility(View.INVISIBLE);
        chatActivity.emojiContainer.setVisibility(View.GONE);
        chatActivity.buttonContainer.setVisibility(View.GONE);
        // The detector's result is returned, so the touched view counts the event as handled only
        // when a gesture consumed it.
        return chatActivity.gestureDetector.onTouchEvent(event);
    }
}
