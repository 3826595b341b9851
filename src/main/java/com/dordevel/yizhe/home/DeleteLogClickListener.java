/*
 * Deletes the log entry at a fixed adapter position, but only when the logged-in user's uid equals
 * that entry's doctorid. Otherwise it shows a no-permission toast.
 */
package com.dordevel.yizhe.home;

import android.view.View;

import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.widget.ToastUtil;

class DeleteLogClickListener implements View.OnClickListener {
    final CheckRoomActivity.LogAdapter adapter;
    private final int position;

    DeleteLogClickListener(CheckRoomActivity.LogAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Any exception while reading the user info or the entry prints its stack trace and aborts
        // the delete without a message.
        try {
            if (!LoginManager.getInstance().getUserInfo().get_uid().equals(this.adapter.logs.get(position).doctorid)) {
                ToastUtil.show(this.adapter.activity, "该记录不属于您，您无权限删除！");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The position is captured when the listener is created, so it must still index the same
        // entry in logs.
        this.adapter.deleteLog(this.adapter.logs.get(position));
    }
}
