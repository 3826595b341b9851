/*
 * Posted to the UI thread from MessageSendCallback.onSuccess; it hides the row's progress bar and
 * percentage text with GONE, so they take no space.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import android.view.View;

class HideProgressRunnable implements Runnable {
    final MessageSendCallback callback;
    private final MessageAdapter.MessageViewHolder holder;

    HideProgressRunnable(MessageSendCallback messageSendCallback, MessageAdapter.MessageViewHolder holder) {
        this.callback = messageSendCallback;
        this.holder = holder;
    }

    @Override
    public void run() {
        this.holder.progressBar.setVisibility(View.GONE);
        this.holder.percentageView.setVisibility(View.GONE);
    }
}
