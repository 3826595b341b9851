/*
 * On a long press, starts the ContextMenu activity for a result, passing the pressed row's
 * position and the message type's enum ordinal. The ordinal is the constant's index in
 * EMMessage.Type, so its meaning depends on the order of that enum's declarations.
 */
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
        // Request code 3. The type extra is the message's type, which decides the menu's items.
        this.owner.activity.startActivityForResult(new Intent(this.owner.activity, ContextMenu.class).putExtra("position", this.position).putExtra("type", this.owner.getItem(this.position).getType().ordinal()), 3);

        // Returning false reports the long press as not consumed by this listener.
        return false;
    }
}
