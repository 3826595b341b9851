/*
 * Receives transfer callbacks from the chat library for one message and moves each update onto the
 * UI thread through the owner's activity before any view is touched. Progress writes a percentage
 * into the row's holder. Success and error both finish with ImageFetchDoneRunnable for the same
 * message and holder.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

class ImageFetchCallback implements EMCallBack {
    private final EMMessage message;
    private final MessageAdapter.MessageViewHolder holder;
    final MessageAdapter owner;

    ImageFetchCallback(MessageAdapter paramMessageAdapter, EMMessage paramEMMessage, MessageAdapter.MessageViewHolder paramMessageViewHolder)
    {
        this.owner = paramMessageAdapter;
        this.message = paramEMMessage;
        this.holder = paramMessageViewHolder;
    }

    /**
     * An error, like success, hides the progress and redraws the list on the UI thread.
     */
    public void onError(int paramInt, String paramString)
    {
        this.owner.activity.runOnUiThread(new ImageFetchDoneRunnable(this, this.message, this.holder));
    }

    public void onProgress(int paramInt, String paramString) {
        // Progress is shown only for image messages; updates for any other type are dropped.
        if (this.message.getType() == EMMessage.Type.IMAGE) {
            this.owner.activity.runOnUiThread(new ProgressTextRunnable(this, this.holder, paramInt));
        }
    }

    public void onSuccess() {
        this.owner.activity.runOnUiThread(new ImageFetchDoneRunnable(this, this.message, this.holder));
    }
}
