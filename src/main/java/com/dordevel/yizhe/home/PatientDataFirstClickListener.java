package com.dordevel.yizhe.home;

import android.view.View;

class PatientDataFirstClickListener implements View.OnClickListener {
    final PatientDataActivity activity;

    PatientDataFirstClickListener(PatientDataActivity var1) {
        this.activity = var1;
    }

    /**
     * Opens the add dialog with 1, the same value PatientDataSecondClickListener passes.
     */
    public void onClick(View paramView) {
        this.activity.showPickerDialog(1);
    }
}
