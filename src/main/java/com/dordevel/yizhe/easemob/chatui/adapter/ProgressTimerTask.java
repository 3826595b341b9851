/*
 * A TimerTask that, on each run on the Timer's own thread, posts a ProgressTickRunnable to the
 * owner activity's UI thread, where views can be changed. It hands along the same holder, message
 * and Timer, so the tick can cancel the Timer once the message reaches a final status.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import com.easemob.chat.EMMessage;

import java.util.Timer;
import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
    private final MessageAdapter.MessageViewHolder holder;
    private final EMMessage message;
    private final Timer timer;
    final MessageAdapter owner;

    ProgressTimerTask(MessageAdapter paramMessageAdapter, MessageAdapter.MessageViewHolder paramMessageViewHolder, EMMessage paramEMMessage, Timer paramTimer)
    {
        this.owner = paramMessageAdapter;
        this.holder = paramMessageViewHolder;
        this.message = paramEMMessage;
        this.timer = paramTimer;
    }

    public void run() {
        this.owner.activity.runOnUiThread(new ProgressTickRunnable(this, this.holder, this.message, this.timer));
    }
}
