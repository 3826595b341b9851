/*
 * On any click, opens PatientDataActivity's picker dialog with argument 1, as
 * PatientDataFirstClickListener does.
 */
package com.dordevel.yizhe.home;

import android.view.View;

class PatientDataSecondClickListener implements View.OnClickListener {
    final PatientDataActivity activity;

    PatientDataSecondClickListener(PatientDataActivity var1) {
        this.activity = var1;
    }

    public void onClick(View paramView) {
        this.activity.showPickerDialog(1);
    }
}
