/*
 * Closes AddPatientActivity's patient dialog and then finishes the activity when the cancel button
 * is tapped, leaving the screen entirely.
 */
package com.dordevel.yizhe.home;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final AddPatientActivity activity;

    CancelClickListener(AddPatientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.patientDialog.dismiss();
        this.activity.finish();
    }
}
