package com.dordevel.yizhe.easemob.chatui.adapter;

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
            // 8 is View.GONE, which removes the indicators from layout, and only for images. The
            // list is redrawn for every type.
            this.holder.progressBar.setVisibility(8);
            this.holder.percentageView.setVisibility(8);
        }

        this.callback.owner.notifyDataSetChanged();
    }
}
