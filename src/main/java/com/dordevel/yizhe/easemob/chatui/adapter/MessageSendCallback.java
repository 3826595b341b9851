/*
 * Receives the chat library's send callbacks for one message and posts every view change to the
 * activity's UI thread through runOnUiThread. Error and success first pass the message and start
 * time to reportSendResult, then post SendFailRunnable or HideProgressRunnable. Progress posts a
 * ProgressUpdateRunnable carrying the percentage.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

class MessageSendCallback implements EMCallBack {
    final MessageAdapter adapter;
    private final MessageAdapter.MessageViewHolder holder;
    private final EMMessage message;
    /**
     * Send start time in milliseconds, given to reportSendResult so the elapsed send time can be
     * measured.
     */
    private final long startTime;

    MessageSendCallback(MessageAdapter adapter, EMMessage message, long startTime, MessageAdapter.MessageViewHolder holder) {
        this.adapter = adapter;
        this.message = message;
        this.startTime = startTime;
        this.holder = holder;
    }

    @Override
    public void onError(int code, String error) {
        MessageAdapter.reportSendResult(this.adapter, this.message, this.startTime);
        this.adapter.activity.runOnUiThread(new SendFailRunnable(this, this.holder));
    }

    @Override
    public void onProgress(int progress, String status) {
        this.adapter.activity.runOnUiThread(new ProgressUpdateRunnable(this, this.holder, progress));
    }

    @Override
    public void onSuccess() {
        Log.d("msg", "send image message successfully");
        MessageAdapter.reportSendResult(this.adapter, this.message, this.startTime);
        this.adapter.activity.runOnUiThread(new HideProgressRunnable(this, this.holder));
    }
}
