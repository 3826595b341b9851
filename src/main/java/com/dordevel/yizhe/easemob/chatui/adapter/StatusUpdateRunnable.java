/*
 * Refreshes the message list on the UI thread after a message's status changes. Video rows hide
 * their percentage text, and a failed message shows a short send-failure toast.
 * notifyDataSetChanged then redraws every row from the current message state.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import android.view.View;
import android.widget.Toast;

import com.easemob.chat.EMMessage;
import com.dordevel.yizhe.R;

class StatusUpdateRunnable implements Runnable {
    final MessageAdapter adapter;
    private final MessageAdapter.MessageViewHolder holder;
    private final EMMessage message;

    StatusUpdateRunnable(MessageAdapter messageAdapter, EMMessage message, MessageAdapter.MessageViewHolder holder) {
        this.adapter = messageAdapter;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void run() {
        if (this.message.getType() == EMMessage.Type.VIDEO) {
            this.holder.percentageView.setVisibility(View.GONE);
        }
        if (this.message.status == EMMessage.Status.FAIL) {
            Toast.makeText(this.adapter.activity, this.adapter.activity.getString(R.string.send_fail) + this.adapter.activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT).show();
        }
        // Called in every case, so the redrawn rows show the new status whether the send succeeded
        // or failed.
        this.adapter.notifyDataSetChanged();
    }
}
