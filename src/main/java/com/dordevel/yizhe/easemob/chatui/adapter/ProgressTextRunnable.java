/*
 * Runs on the UI thread and writes one progress value into the row's percentage view; for example,
 * a progress of 75 becomes "75%".
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

class ProgressTextRunnable implements Runnable {
    private final MessageAdapter.MessageViewHolder holder;
    private final int progress;
    final ImageFetchCallback callback;

    ProgressTextRunnable(ImageFetchCallback paramImageSendCallback, MessageAdapter.MessageViewHolder paramMessageViewHolder, int paramInt)
    {
        this.callback = paramImageSendCallback;
        this.holder = paramMessageViewHolder;
        this.progress = paramInt;
    }

    public void run() {
        this.holder.percentageView.setText(this.progress + "%");
    }
}
