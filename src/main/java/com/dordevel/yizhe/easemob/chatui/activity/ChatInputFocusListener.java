/*
 * Focus listener that relabels the chat activity's press-to-speak button. It reads "release to
 * send" (松手发送) while the watched view holds focus and "hold to talk" (按下说话) once focus leaves.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

class ChatInputFocusListener implements View.OnFocusChangeListener {
    final ChatActivity chatActivity;

    ChatInputFocusListener(ChatActivity activity) {
        chatActivity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            chatActivity.pressToSpeakButton.setText("松手发送");
        } else {
            chatActivity.pressToSpeakButton.setText("按下说话");
        }
    }
}
