package com.dordevel.yizhe.home;

import android.view.View;

class EditClickListener implements View.OnClickListener {
    final CheckRoomActivity activity;

    EditClickListener(CheckRoomActivity that) {
        this.activity = that;
    }

    @Override
    public void onClick(View v) {
        // Opens the editor seeded with the current editContent.
        EditTextActivity.start(this.activity, this.activity.editContent, 14);
    }
}
