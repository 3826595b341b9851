package com.dordevel.yizhe.easemob.chatui.adapter;

import android.view.View;

class SendSuccessRunnable implements Runnable {
    private final MessageAdapter.MessageViewHolder holder;
    final SendCallback callback;

    SendSuccessRunnable(SendCallback paramSendCallback, MessageAdapter.MessageViewHolder paramMessageViewHolder)
    {
        this.callback = paramSendCallback;
        this.holder = paramMessageViewHolder;
    }

    public void run() {
        // The list is then redrawn so the row reflects the message's new status.
        this.holder.progressBar.setVisibility(View.INVISIBLE);
        this.callback.owner.notifyDataSetChanged();
    }
}
