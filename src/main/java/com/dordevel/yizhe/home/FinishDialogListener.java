/*
 * Dismisses the clicked dialog and then finishes AddPatientActivity, whichever button was pressed,
 * since which is ignored.
 */
package com.dordevel.yizhe.home;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {
    final AddPatientActivity activity;

    FinishDialogListener(AddPatientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finish();
    }
}
