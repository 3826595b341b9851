/*
 * Runs on the UI thread after a message's status changes: hides the percentage for video messages,
 * shows a toast when a send failed, then redraws the whole list.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import android.view.View;
import android.widget.Toast;

import com.easemob.chat.EMMessage;
import com.dordevel.yizhe.R;

class MessageStatusRunnable implements Runnable {
	private final EMMessage message;
	private final MessageAdapter.MessageViewHolder holder;
	final MessageAdapter adapter;

    MessageStatusRunnable(MessageAdapter adapter, EMMessage message, MessageAdapter.MessageViewHolder holder) {
        this.adapter = adapter;
		this.message = message;
		this.holder = holder;
	}

	@Override
	public void run() {
		if (message.getType() == EMMessage.Type.VIDEO) {
			holder.percentageView.setVisibility(View.GONE);
		}
		if (message.status == EMMessage.Status.FAIL) {
			Toast.makeText(
                    adapter.activity,
                    adapter.activity.getString(R.string.send_fail)
							+ adapter.activity
							.getString(R.string.connect_failuer_toast),
					Toast.LENGTH_SHORT).show();
		}
		// Runs for every status, so getView rebinds all rows, including this message's row with
		// its new status.
		adapter.notifyDataSetChanged();
	}
}
