/*
 * When confirm is tapped, asks AddPatientActivity to fetch details for the patient name given at
 * construction and closes the patient dialog. Unlike the cancel listener, it leaves the activity
 * open.
 */
package com.dordevel.yizhe.home;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final AddPatientActivity activity;

    ConfirmClickListener(AddPatientActivity activity, String patienname) {
        this.activity = activity;
        this.patienname = patienname;
    }

    private final String patienname;

    @Override
    public void onClick(View v) {
        this.activity.fetchPatientInfo(this.patienname);
        this.activity.patientDialog.dismiss();
    }
}
