/*
 * Completion callback for resending a message. Success and error take the same path: first the
 * owner's onSendFinished with the message and the time captured at construction, then
 * updateSendStatus to bring the row's holder up to date.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

class ResendCallback implements EMCallBack {
    private final EMMessage message;
    private final long time;
    private final MessageAdapter.MessageViewHolder holder;
    final MessageAdapter owner;

    ResendCallback(MessageAdapter paramMessageAdapter, EMMessage paramEMMessage, long paramLong, MessageAdapter.MessageViewHolder paramMessageViewHolder)
    {
        this.owner = paramMessageAdapter;
        this.message = paramEMMessage;
        this.time = paramLong;
        this.holder = paramMessageViewHolder;
    }

    public void onError(int paramInt, String paramString)
    {
        this.owner.onSendFinished(this.message, this.time);
        this.owner.updateSendStatus(this.message, this.holder);
    }

    /**
     * Progress reports are ignored; only the final outcome changes the row.
     */
    public void onProgress(int paramInt, String paramString) {
    }

    public void onSuccess() {
        this.owner.onSendFinished(this.message, this.time);
        this.owner.updateSendStatus(this.message, this.holder);
    }
}
