package com.dordevel.yizhe.easemob.chatui.adapter;

import android.view.View;

class SendErrorRunnable implements Runnable {
    private final MessageAdapter.MessageViewHolder holder;
    final SendCallback callback;

    SendErrorRunnable(SendCallback paramSendCallback, MessageAdapter.MessageViewHolder paramMessageViewHolder)
    {
        this.callback = paramSendCallback;
        this.holder = paramMessageViewHolder;
    }

    public void run()
    {
        // Only the spinner is hidden; the list is not redrawn on failure.
        this.holder.progressBar.setVisibility(View.INVISIBLE);
    }
}
