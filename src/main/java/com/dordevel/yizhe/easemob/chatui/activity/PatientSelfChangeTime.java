package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.view.PickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A range of the user's own for the chart, its first and last day picked on two wheels of the days
 * up to today (a week back to today at first): returned with 10002 as "TIME"
 * ("yyyy.MM.dd-yyyy.MM.dd"), "starttime" (the first day's start) and "endtime" (the last day's
 * end), in ms.
 */
public class PatientSelfChangeTime extends BaseActivity implements View.OnClickListener {

	private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy.MM.dd");
	String startDay;
	String endDay;

	public static void openCustomTime(PatientChangeTime activity) {
		activity.startActivityForResult(new Intent(activity, PatientSelfChangeTime.class), 10005);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_self_change_time);
		List<String> days = new ArrayList<String>();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.YEAR, -2);
		while (!day.after(Calendar.getInstance())) {
			days.add(dayFormat.format(day.getTime()));
			day.add(Calendar.DATE, 1);
		}
		startDay = days.get(days.size() - 8);
		endDay = days.get(days.size() - 1);
		PickerView startPicker = (PickerView) findViewById(R.id.start_date);
		startPicker.setData(days);
		startPicker.setSelected(startDay);
		startPicker.setOnSelectListener(new PickerView.OnSelectListener() {
			@Override
			public void onSelect(String text) {
				startDay = text;
			}
		});
		PickerView endPicker = (PickerView) findViewById(R.id.end_date);
		endPicker.setData(days);
		endPicker.setSelected(endDay);
		endPicker.setOnSelectListener(new PickerView.OnSelectListener() {
			@Override
			public void onSelect(String text) {
				endDay = text;
			}
		});
		findViewById(R.id.time_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		try {
			Calendar end = Calendar.getInstance();
			end.setTime(dayFormat.parse(endDay));
			end.add(Calendar.DATE, 1);
			end.add(Calendar.MILLISECOND, -1);
			Intent data = new Intent();
			data.putExtra("TIME", startDay + "-" + endDay);
			data.putExtra("starttime", dayFormat.parse(startDay).getTime());
			data.putExtra("endtime", end.getTimeInMillis());
			setResult(10002, data);
			finish();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
