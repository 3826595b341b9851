/*
 * Runs on the UI thread once an image fetch ends, whether it succeeded or failed, posted by
 * ImageFetchCallback; it hides the row's progress views and redraws the adapter.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import android.view.View;

import com.easemob.chat.EMMessage;

class ImageFetchDoneRunnable implements Runnable {
    private final EMMessage message;
    private final MessageAdapter.MessageViewHolder holder;
    final ImageFetchCallback callback;

    ImageFetchDoneRunnable(ImageFetchCallback paramImageSendCallback, EMMessage paramEMMessage, MessageAdapter.MessageViewHolder paramMessageViewHolder)
    {
        this.callback = paramImageSendCallback;
        this.message = paramEMMessage;
        this.holder = paramMessageViewHolder;
    }

    public void run() {
        if (this.message.getType() == EMMessage.Type.IMAGE) {
            // GONE removes the indicators from layout, and only for images. The list is redrawn
            // for every type.
            this.holder.progressBar.setVisibility(View.GONE);
            this.holder.percentageView.setVisibility(View.GONE);
        }

        // notifyDataSetChanged rereads the conversation, so every row is bound again from its
        // message's current state.
        this.callback.owner.notifyDataSetChanged();
    }
}
