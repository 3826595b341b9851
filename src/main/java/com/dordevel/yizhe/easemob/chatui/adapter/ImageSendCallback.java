/*
 * Receives the send events for one image message and turns each into a UI-thread runnable for its
 * row. Progress updates the percentage, success hides the progress, and error also shows the
 * failure marker and a toast.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

class ImageSendCallback implements EMCallBack {
	private final EMMessage message;
	private final long timestamp;
	private final MessageAdapter.MessageViewHolder holder;
	final MessageAdapter chatAdapter;

	ImageSendCallback(MessageAdapter chatAdapter, EMMessage message,
                      long timestamp, MessageAdapter.MessageViewHolder holder) {
        this.chatAdapter = chatAdapter;
		this.message = message;
		this.timestamp = timestamp;
		this.holder = holder;
	}

	@Override
	public void onError(int error, String msg) {

        // onSendFinished runs before the UI post on both success and error, on the callback's own
        // thread rather than the UI thread.
        chatAdapter.onSendFinished(message, timestamp);
		chatAdapter.activity.runOnUiThread(new ImageSendFailRunnable(this, holder));
	}

	@Override
	public void onProgress(int progress, String status) {
		chatAdapter.activity.runOnUiThread(new ImageProgressUpdateRunnable(this, holder, progress));
	}

	@Override
	public void onSuccess() {
		Log.d("msg", "send image message successfully");
        chatAdapter.onSendFinished(message, timestamp);
		chatAdapter.activity.runOnUiThread(new ImageHideProgressRunnable(
				this, holder));

	}

}
