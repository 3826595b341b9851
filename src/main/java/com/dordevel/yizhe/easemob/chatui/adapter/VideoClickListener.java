/*
 * On click, opens ShowVideoActivity for a video message, passing its local path, secret and remote
 * path as extras. Before starting it, a received video from a one-to-one chat that is not yet
 * acked is marked acked and a read receipt goes to its sender.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VideoMessageBody;
import com.dordevel.yizhe.easemob.chatui.activity.ShowVideoActivity;

class VideoClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    private final EMMessage message;

    VideoClickListener(MessageAdapter messageAdapter, EMMessage message) {
        this.adapter = messageAdapter;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        VideoMessageBody videoMessageBody = (VideoMessageBody) this.message.getBody();
        System.err.println("video view is on click");
        Intent intent = new Intent(this.adapter.activity, ShowVideoActivity.class);
        intent.putExtra("localpath", videoMessageBody.getLocalUrl());
        intent.putExtra("secret", videoMessageBody.getSecret());
        intent.putExtra("remotepath", videoMessageBody.getRemoteUrl());
        // Group chats never send receipts. isAcked is set before the call, so a failed
        // ackMessageRead is not tried again on the next click.
        if (this.message != null && this.message.direct == EMMessage.Direct.RECEIVE && !this.message.isAcked && this.message.getChatType() != EMMessage.ChatType.GroupChat) {
            this.message.isAcked = true;
            // A failed receipt is only printed, so the video still opens.
            try {
                EMChatManager.getInstance().ackMessageRead(this.message.getFrom(), this.message.getMsgId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.adapter.activity.startActivity(intent);
    }
}
