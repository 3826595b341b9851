/*
 * Performs one UI-thread tick of polling a message's send progress. It shows the bar and
 * percentage, then checks the message status. On SUCCESS it hides both and cancels the timer. On
 * FAIL it also shows the failed marker, shows a toast and cancels the timer. Any other status
 * leaves the timer running, so the next tick repeats the check.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import android.view.View;
import android.widget.Toast;

import com.easemob.chat.EMMessage;
import com.dordevel.yizhe.R;

import java.util.Timer;

class ProgressTickRunnable implements Runnable {
    private final MessageAdapter.MessageViewHolder holder;
    private final EMMessage message;
    private final Timer timer;
    final ProgressTimerTask task;

    ProgressTickRunnable(ProgressTimerTask paramProgressTimerTask, MessageAdapter.MessageViewHolder paramMessageViewHolder, EMMessage paramEMMessage, Timer paramTimer)
    {
        this.task = paramProgressTimerTask;
        this.holder = paramMessageViewHolder;
        this.message = paramEMMessage;
        this.timer = paramTimer;
    }

    public void run() {
        // Each tick shows the current progress, so a progress of 42 becomes "42%".
        this.holder.progressBar.setVisibility(View.VISIBLE);
        this.holder.percentageView.setVisibility(View.VISIBLE);
        this.holder.percentageView.setText(this.message.progress + "%");

        // The views made visible above are hidden again in the same run when the status is final,
        // so a finished message does not end up showing the bar.
        if (this.message.status == EMMessage.Status.SUCCESS) {
            this.holder.progressBar.setVisibility(View.INVISIBLE);
            this.holder.percentageView.setVisibility(View.INVISIBLE);
            // Cancelling the shared Timer stops every later tick; otherwise each tick would make
            // the bar and percentage visible again.
            this.timer.cancel();
        }
        else if (this.message.status == EMMessage.Status.FAIL) {
            this.holder.progressBar.setVisibility(View.INVISIBLE);
            this.holder.percentageView.setVisibility(View.INVISIBLE);
            this.holder.failedView.setVisibility(View.VISIBLE);
            // The toast text is the two strings joined.
            Toast.makeText(this.task.owner.activity, this.task.owner.activity.getString(R.string.send_fail) + this.task.owner.activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT).show();
            this.timer.cancel();
        }
    }
}
