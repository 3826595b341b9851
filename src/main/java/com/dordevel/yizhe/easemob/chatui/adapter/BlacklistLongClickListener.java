/*
 * On a long press, opens the AlertDialog activity asking whether to move someone to the blacklist,
 * with a cancel button and this row's position as extras. It returns true so the press counts as
 * handled.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import android.content.Intent;
import android.view.View;

import com.dordevel.yizhe.easemob.chatui.activity.AlertDialog;

class BlacklistLongClickListener implements View.OnLongClickListener {
    final MessageAdapter adapter;
    private final int position;

    BlacklistLongClickListener(MessageAdapter messageAdapter, int position) {
        this.adapter = messageAdapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
            Intent intent = new Intent(this.adapter.activity, AlertDialog.class);
            intent.putExtra("msg", "移入到黑名单？");
            intent.putExtra("cancel", true);
            intent.putExtra("position", this.position);
            // Request code 25 is the value the activity's onActivityResult has to match to pick
            // out this dialog's result.
            this.adapter.activity.startActivityForResult(intent, 25);
        return true;
    }
}
