/*
 * Send callback that hands each outcome to the UI thread: success runs SendSuccessRunnable and
 * error runs SendErrorRunnable, each with the row's holder. Both hide the progress bar and redraw
 * the owner's list. Progress reports are ignored.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import com.easemob.EMCallBack;

class SendCallback implements EMCallBack {
    private final MessageAdapter.MessageViewHolder holder;
    final MessageAdapter owner;

    SendCallback(MessageAdapter paramMessageAdapter, MessageAdapter.MessageViewHolder paramMessageViewHolder)
    {
        this.owner = paramMessageAdapter;
        this.holder = paramMessageViewHolder;
    }

    public void onError(int paramInt, String paramString)
    {
        this.owner.activity.runOnUiThread(new SendErrorRunnable(this, this.holder));
    }

    public void onProgress(int paramInt, String paramString) {
    }

    public void onSuccess() {
        this.owner.activity.runOnUiThread(new SendSuccessRunnable(this, this.holder));
    }
}
