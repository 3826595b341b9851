/*
 * On a tap of the resend control, starts the AlertDialog activity with a resend title, a
 * confirmation text, a cancel option and the row's position. It is started for a result, and the
 * request code depends on the message type, so the caller can tell from the returned code which
 * kind of message is being resent.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.activity.AlertDialog;

class ResendClickListener implements View.OnClickListener {
    private final EMMessage message;
    private final int position;
    final MessageAdapter owner;

    ResendClickListener(MessageAdapter paramMessageAdapter, int paramInt, EMMessage paramEMMessage)
    {
        this.owner = paramMessageAdapter;
        this.position = paramInt;
        this.message = paramEMMessage;
    }

    public void onClick(View v)
    {
        Intent localIntent = new Intent(this.owner.activity, AlertDialog.class);
        localIntent.putExtra("msg", this.owner.activity.getString(R.string.confirm_resend));
        localIntent.putExtra("title", this.owner.activity.getString(R.string.resend));
        localIntent.putExtra("cancel", true);
        // The position travels in the intent alongside the request, tying the dialog to one row of
        // the list.
        localIntent.putExtra("position", this.position);

        // The request codes are TXT 5, VOICE 6, IMAGE 7, LOCATION 8, FILE 10 and VIDEO 14. A
        // message of any other type starts no dialog at all.
        if (this.message.getType() == EMMessage.Type.TXT) {
            this.owner.activity.startActivityForResult(localIntent, 5);
        }
        else if (this.message.getType() == EMMessage.Type.VOICE) {
            this.owner.activity.startActivityForResult(localIntent, 6);
        }
        else if (this.message.getType() == EMMessage.Type.IMAGE) {
            this.owner.activity.startActivityForResult(localIntent, 7);
        }
        else if (this.message.getType() == EMMessage.Type.LOCATION) {
            this.owner.activity.startActivityForResult(localIntent, 8);
        }
        else if (this.message.getType() == EMMessage.Type.FILE) {
            this.owner.activity.startActivityForResult(localIntent, 10);
        }
        else if (this.message.getType() == EMMessage.Type.VIDEO)
            this.owner.activity.startActivityForResult(localIntent, 14);
    }
}
