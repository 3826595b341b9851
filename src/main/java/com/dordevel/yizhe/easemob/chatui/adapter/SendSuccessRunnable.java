package com.dordevel.yizhe.easemob.chatui.adapter;

class SendSuccessRunnable implements Runnable {
    private final MessageAdapter.MessageViewHolder holder;
    final SendCallback callback;

    SendSuccessRunnable(SendCallback paramSendCallback, MessageAdapter.MessageViewHolder paramMessageViewHolder)
    {
        this.callback = paramSendCallback;
        this.holder = paramMessageViewHolder;
    }

    public void run() {
        // 4 is View.INVISIBLE. The list is then redrawn so the row reflects the message's new
        // status.
        this.holder.progressBar.setVisibility(4);
        this.callback.owner.notifyDataSetChanged();
    }
}
