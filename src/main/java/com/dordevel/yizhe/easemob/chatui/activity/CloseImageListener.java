/*
 * Click handler that closes the ShowBigImage activity it was built with.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

class CloseImageListener implements View.OnClickListener {
    final ShowBigImage outer;

    CloseImageListener(ShowBigImage image) {
        outer = image;
    }

    @Override
    public void onClick(View v) {
        outer.finish();

    }
}
