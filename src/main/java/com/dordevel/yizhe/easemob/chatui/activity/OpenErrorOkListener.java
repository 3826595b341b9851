package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.DialogInterface;

/**
 * OK of the "打开设备失败" alert: without a camera the recorder closes.
 */
class OpenErrorOkListener implements DialogInterface.OnClickListener {
    final RecorderVideoActivityShow outer;

    OpenErrorOkListener(RecorderVideoActivityShow show) {
        outer = show;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        outer.finish();
    }
}
