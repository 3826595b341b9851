/*
 * Passes a date chosen in the picker to PatientDetailActivity.setFormattedDate as year, month and
 * day strings, together with the text view given at construction.
 */
package com.dordevel.yizhe.home;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

class PatientDetailDateListener implements DatePickerDialog.OnDateSetListener {
    final PatientDetailActivity activity;
    private final TextView textView;

    PatientDetailDateListener(PatientDetailActivity var1, TextView textView) {
        this.activity = var1;
        this.textView = textView;
    }

    public void onDateSet(DatePicker paramDatePicker, int paramInt1, int paramInt2, int paramInt3) {
        PatientDetailActivity patientDetailActivity = this.activity;
        TextView localTextView = this.textView;

        String year = String.valueOf(paramInt1);
        // The picker's month is zero-based, so 5 January 2020 arrives as 2020, 0, 5 and is passed
        // on as "2020", "1", "5".
        String month = String.valueOf(paramInt2 + 1);
        String day = String.valueOf(paramInt3);

        patientDetailActivity.setFormattedDate(localTextView, year, month, day);
    }
}
