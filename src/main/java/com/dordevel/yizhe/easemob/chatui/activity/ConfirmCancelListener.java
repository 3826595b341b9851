package com.dordevel.yizhe.easemob.chatui.activity;

import android.app.Dialog;
import android.view.View;

/**
 * The confirm dialog's cancel: closes it and keeps the recording.
 */
class ConfirmCancelListener implements View.OnClickListener {
    final RecorderVideoActivityShow outer;
    private final Dialog dialog;

    ConfirmCancelListener(RecorderVideoActivityShow show, Dialog dialog) {
        outer = show;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
