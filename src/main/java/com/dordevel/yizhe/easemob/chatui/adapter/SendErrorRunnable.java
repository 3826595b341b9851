package com.dordevel.yizhe.easemob.chatui.adapter;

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
        // 4 is View.INVISIBLE. Only the spinner is hidden; the list is not redrawn on failure.
        this.holder.progressBar.setVisibility(4);
    }
}
