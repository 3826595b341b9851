package com.dordevel.yizhe.home;

import android.view.View;

class EditClickListener implements View.OnClickListener {
    final CheckRoomActivity activity;

    EditClickListener(CheckRoomActivity that) {
        this.activity = that;
    }

    @Override
    public void onClick(View v) {
        // Opens the editor for this record's log, as save() does.
        EditTextActivity.start(this.activity, this.activity.requestId, 14);
    }
}
