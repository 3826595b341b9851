/*
 * Writes a send progress value into a message row as percentage text, so 42 becomes "42%";
 * ImageSendCallback posts one for each progress event.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

class ImageProgressUpdateRunnable implements Runnable {
	private final MessageAdapter.MessageViewHolder holder;
	private final int progress;
	final ImageSendCallback sender;

    ImageProgressUpdateRunnable(ImageSendCallback sender, MessageAdapter.MessageViewHolder holder, int progress) {
        this.sender = sender;
		this.holder = holder;
		this.progress = progress;
	}

	@Override
	public void run() {
		holder.percentageView.setText(progress + "%");
	}
}
