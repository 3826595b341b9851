/*
 * Posted to the UI thread for each progress callback; it writes the number followed by a percent
 * sign into the percentage view, so 42 shows as "42%".
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

class ProgressUpdateRunnable implements Runnable {
    final MessageSendCallback callback;
    private final MessageAdapter.MessageViewHolder holder;
    private final int progress;

    ProgressUpdateRunnable(MessageSendCallback messageSendCallback, MessageAdapter.MessageViewHolder holder, int progress) {
        this.callback = messageSendCallback;
        this.holder = holder;
        this.progress = progress;
    }

    @Override
    public void run() {
        this.holder.percentageView.setText(this.progress + "%");
    }
}
