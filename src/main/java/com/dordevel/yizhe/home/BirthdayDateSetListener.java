/*
 * Writes a date chosen in the picker to the birthday text view of PatientDataPhotoModifyActivity
 * and stores it as epoch seconds in the activity's timeSeconds.
 */
package com.dordevel.yizhe.home;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.dordevel.yizhe.R;

import java.util.Calendar;

class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {
    final PatientDataPhotoModifyActivity activity;

    BirthdayDateSetListener(PatientDataPhotoModifyActivity var1) {
        this.activity = var1;
    }

    public void onDateSet(DatePicker paramDatePicker, int paramInt1, int paramInt2, int paramInt3) {
        TextView localTextView = (TextView) this.activity.findViewById(R.id.csrq_tv);
        // The picker month is zero-based, so 1990, 4, 9 shows as 1990年5月9日.
        localTextView.setText(new StringBuilder(String.valueOf(paramInt1)).append("年").append(paramInt2 + 1).append("月").append(paramInt3).append("日").toString());
        Calendar localCalendar = Calendar.getInstance();
        // Only the date fields are set, so hour, minute and second stay those of the moment of
        // picking; dividing by 1000 drops the milliseconds.
        localCalendar.set(paramInt1, paramInt2, paramInt3);
        this.activity.timeSeconds = (localCalendar.getTimeInMillis() / 1000L);
    }
}
