/*
 * Hides a message row's progress bar and percentage text; ImageSendCallback posts it to the UI
 * thread when an image send succeeds.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import android.view.View;

class ImageHideProgressRunnable implements Runnable {
	private final MessageAdapter.MessageViewHolder holder;
	final ImageSendCallback sender;

    ImageHideProgressRunnable(ImageSendCallback sender, MessageAdapter.MessageViewHolder holder) {
        this.sender = sender;
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.progressBar.setVisibility(View.GONE);
		holder.percentageView.setVisibility(View.GONE);
	}
}
