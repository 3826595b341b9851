/*
 * Click handler that dismisses AndNewAdviceActivity's dialog, which must already exist when the
 * click arrives.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final AndNewAdviceActivity outer;

    DismissDialogListener(AndNewAdviceActivity activity) {
        outer = activity;
    }

    @Override
    public void onClick(View v) {
        outer.dialog.dismiss();
    }
}
