/*
 * Posted to the UI thread from MessageSendCallback.onError, reaching the activity through the
 * callback's adapter.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import android.view.View;
import android.widget.Toast;

import com.dordevel.yizhe.R;

/**
 * Posted on send error. It hides progress, shows the failure marker and a short toast.
 */
class SendFailRunnable implements Runnable {
    final MessageSendCallback callback;
    private final MessageAdapter.MessageViewHolder holder;

    SendFailRunnable(MessageSendCallback messageSendCallback, MessageAdapter.MessageViewHolder holder) {
        this.callback = messageSendCallback;
        this.holder = holder;
    }

    @Override
    public void run() {
        this.holder.progressBar.setVisibility(View.GONE);
        this.holder.percentageView.setVisibility(View.GONE);
        this.holder.failedView.setVisibility(View.VISIBLE);
        // The toast text is send_fail followed directly by connect_failuer_toast, both read from
        // the activity's resources.
        Toast.makeText(this.callback.adapter.activity, this.callback.adapter.activity.getString(R.string.send_fail) + this.callback.adapter.activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT).show();
    }
}
