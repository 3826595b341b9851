/*
 * Switches ChatActivity's volume image. msg.what is used directly as an index into
 * volumeDrawables, so senders must keep it within that array's bounds.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.os.Handler;
import android.os.Message;

class ImageSwitchHandler extends Handler {
    final ChatActivity activity;

    ImageSwitchHandler(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.volumeImage.setImageDrawable(activity.volumeDrawables[msg.what]);
    }

}
