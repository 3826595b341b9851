package com.dordevel.yizhe.easemob.chatui.activity;

import android.app.Dialog;
import android.view.View;

/**
 * The confirm dialog's OK: flag 0 sends the recording, flag 1 drops it for a new take.
 */
class ConfirmOkListener implements View.OnClickListener {
    final RecorderVideoActivityShow outer;
    private final Dialog dialog;
    private final int flag;

    ConfirmOkListener(RecorderVideoActivityShow show, Dialog dialog, int flag) {
        outer = show;
        this.dialog = dialog;
        this.flag = flag;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (flag == 0) {
            outer.sendVideo(null);
        } else if (flag == 1) {
            outer.videoPath = "";
            outer.setUiState(1);
        }
    }
}
