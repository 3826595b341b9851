/*
 * Handles a tap on a file message. If a file exists at the stored path, it is opened with
 * FileUtils against the owner's context; otherwise the message body is passed to
 * ShowNormalFileActivity. After either branch, a received message that is not yet acknowledged
 * gets a read acknowledgement through EMChatManager and is marked acked, so later taps do not send
 * it again.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.FileUtils;
import com.dordevel.yizhe.easemob.chatui.activity.ShowNormalFileActivity;

import java.io.File;

class FileClickListener implements View.OnClickListener {
    private final NormalFileMessageBody body;
    private final EMMessage message;
    private final String path;
    final MessageAdapter owner;

    FileClickListener(MessageAdapter paramMessageAdapter, String paramString, NormalFileMessageBody paramNormalFileMessageBody, EMMessage paramEMMessage)
    {
        this.owner = paramMessageAdapter;
        this.path = paramString;
        this.body = paramNormalFileMessageBody;
        this.message = paramEMMessage;
    }

    public void onClick(View v) {
        File filex = new File(this.path);

        // Whether the file is on disk at this path decides between opening it directly and handing
        // the body to the activity.
        if ((filex != null) && (filex.exists()))
        {
            // The cast requires the owner's context to be an Activity; any other Context would
            // throw ClassCastException here.
            FileUtils.openFile(filex, (Activity)this.owner.context);
        }
        else {
            this.owner.context.startActivity(new Intent(this.owner.context, ShowNormalFileActivity.class).putExtra("msgbody", this.body));
        }

        // Only incoming messages are acknowledged, and only once, because of the isAcked flag.
        if ((this.message.direct == EMMessage.Direct.RECEIVE) && (!this.message.isAcked))
            try {
                EMChatManager.getInstance().ackMessageRead(this.message.getFrom(), this.message.getMsgId());
                // The flag is set only after the ack call returns; if that call throws, isAcked
                // stays false and the next tap tries the acknowledgement again.
                this.message.isAcked = true;
            } catch (EaseMobException localEaseMobException) {
                localEaseMobException.printStackTrace();
            }
    }
}
