package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * A range of the user's own for the chart: from the start of the first day to the end of the last,
 * returned with 10002 as "TIME" ("yyyy.MM.dd-yyyy.MM.dd"), "starttime" and "endtime" (ms).
 */
public class PatientSelfChangeTime extends BaseActivity implements View.OnClickListener {

	private DatePicker startPicker;
	private DatePicker endPicker;

	public static void openCustomTime(PatientChangeTime activity) {
		activity.startActivityForResult(new Intent(activity, PatientSelfChangeTime.class), 10005);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_self_change_time);
		startPicker = (DatePicker) findViewById(R.id.start_date);
		endPicker = (DatePicker) findViewById(R.id.end_date);
		findViewById(R.id.time_ok).setOnClickListener(this);
	}

	private static Calendar dayOf(DatePicker picker) {
		Calendar day = Calendar.getInstance();
		day.clear();
		day.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
		return day;
	}

	@Override
	public void onClick(View v) {
		Calendar start = dayOf(startPicker);
		Calendar end = dayOf(endPicker);
		end.add(Calendar.DATE, 1);
		end.add(Calendar.MILLISECOND, -1);
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
		Intent data = new Intent();
		data.putExtra("TIME", format.format(start.getTime()) + "-" + format.format(end.getTime()));
		data.putExtra("starttime", start.getTimeInMillis());
		data.putExtra("endtime", end.getTimeInMillis());
		setResult(10002, data);
		finish();
	}
}
