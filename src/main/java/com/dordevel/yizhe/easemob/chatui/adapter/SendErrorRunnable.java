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
        // The list is then redrawn so the row shows the failure marker.
        this.holder.progressBar.setVisibility(View.INVISIBLE);
        this.callback.owner.notifyDataSetChanged();
    }
}
