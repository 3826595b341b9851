package com.dordevel.yizhe.easemob.chatui.adapter;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.dordevel.yizhe.easemob.chatui.activity.ContextMenu;

class ContextMenuLongClickListener implements View.OnLongClickListener {
    private final int position;
    final MessageAdapter owner;

    ContextMenuLongClickListener(MessageAdapter paramMessageAdapter, int paramInt)
    {
        this.owner = paramMessageAdapter;
        this.position = paramInt;
    }

    public boolean onLongClick(View v)
    {
        // Request code 3. The type extra is always the LOCATION ordinal, whatever the message
        // type.
        this.owner.activity.startActivityForResult(new Intent(this.owner.activity, ContextMenu.class).putExtra("position", this.position).putExtra("type", EMMessage.Type.LOCATION.ordinal()), 3);

        // Returning false leaves the long click unconsumed.
        return false;
    }
}
