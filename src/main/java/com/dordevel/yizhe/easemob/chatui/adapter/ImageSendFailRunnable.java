/*
 * Marks a failed image send on its row: hides the progress bar and percentage, shows the failure
 * view and shows a toast built from two joined string resources.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import android.view.View;
import android.widget.Toast;

import com.dordevel.yizhe.R;

class ImageSendFailRunnable implements Runnable {
	private final MessageAdapter.MessageViewHolder holder;
	final ImageSendCallback sender;

    ImageSendFailRunnable(ImageSendCallback sender, MessageAdapter.MessageViewHolder holder) {
        this.sender = sender;
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.progressBar.setVisibility(View.GONE);
		holder.percentageView.setVisibility(View.GONE);
		holder.failedView.setVisibility(View.VISIBLE);
		// The activity is reached through the sender callback's adapter.
		Toast.makeText(
                sender.chatAdapter.activity,
                sender.chatAdapter.activity.getString(R.string.send_fail)
						+ sender.chatAdapter.activity
						.getString(R.string.connect_failuer_toast),
				Toast.LENGTH_SHORT).show();
	}
}
