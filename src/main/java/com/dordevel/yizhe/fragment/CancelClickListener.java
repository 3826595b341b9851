/*
 * Click handler that just dismisses the dialog it was built with, used for the diagnosis dialog's
 * cancel button.
 */
package com.dordevel.yizhe.fragment;

import android.app.Dialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener{
    private final Dialog dialog;

    CancelClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
