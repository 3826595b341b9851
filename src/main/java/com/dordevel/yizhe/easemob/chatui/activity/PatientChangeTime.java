package com.dordevel.yizhe.easemob.chatui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.view.PickerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Picks the time of a patient's records. Type 3 (the record calendar) picks a month, returned with
 * 10004 as "times" ("yyyy年MM月"). Type 4 (the chart) picks a month too, or a period from the list,
 * returned with 10002 as "TIME" and its index "timevalue"; the list's last entry opens
 * PatientSelfChangeTime for a range of the user's own, passed on with its "starttime" and
 * "endtime". Types 1 and 2 show only the list, 2 with that last entry.
 */
public class PatientChangeTime extends BaseActivity {

	String firstPick;
	String secondPick;
	int selectedPosition = -1;
	int changeType;
	String[] times;

	/**
	 * millis is the month shown by the caller, in milliseconds; the result comes back to request
	 * 10001.
	 */
	public static void start(Activity activity, int type, String millis) {
		Intent intent = new Intent(activity, PatientChangeTime.class);
		intent.putExtra("type", type);
		intent.putExtra("millis", millis);
		activity.startActivityForResult(intent, 10001);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_change_time);
		int type = getIntent().getIntExtra("type", 1);
		changeType = type == 4 ? 2 : type;
		times = getResources().getStringArray(R.array.change_time_periods);
		if (changeType == 1) {
			times = Arrays.copyOf(times, times.length - 1);
		}

		ListView list = (ListView) findViewById(R.id.time_list);
		if (changeType == 1 || changeType == 2) {
			list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, times));
			list.setOnItemClickListener(new PatientChangeTimeItemClickListener(this));
		} else {
			list.setVisibility(View.GONE);
		}

		if (type < 3) {
			findViewById(R.id.month_picker_layout).setVisibility(View.GONE);
			return;
		}
		Calendar shown = Calendar.getInstance();
		String millis = getIntent().getStringExtra("millis");
		if (!TextUtils.isEmpty(millis)) {
			shown.setTimeInMillis(Long.parseLong(millis));
		}
		List<String> years = new ArrayList<String>();
		for (int y = Calendar.getInstance().get(Calendar.YEAR) - 10; y <= Calendar.getInstance().get(Calendar.YEAR); y++) {
			years.add(String.valueOf(y));
		}
		List<String> months = new ArrayList<String>();
		for (int m = 1; m <= 12; m++) {
			months.add(String.format("%02d", m));
		}
		firstPick = String.valueOf(shown.get(Calendar.YEAR));
		secondPick = String.format("%02d", shown.get(Calendar.MONTH) + 1);
		PickerView yearPicker = (PickerView) findViewById(R.id.year_picker);
		yearPicker.setData(years);
		yearPicker.setSelected(firstPick);
		yearPicker.setOnSelectListener(new PatientChangeTimeFirstPickListener(this));
		PickerView monthPicker = (PickerView) findViewById(R.id.month_picker);
		monthPicker.setData(months);
		monthPicker.setSelected(secondPick);
		monthPicker.setOnSelectListener(new PatientChangeTimeSecondPickListener(this));
		findViewById(R.id.month_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(10004, new Intent().putExtra("times", firstPick + "年" + secondPick + "月"));
				finishPicking();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The range picked on PatientSelfChangeTime goes back as the list's last entry.
		if (resultCode == 10002 && data != null) {
			data.putExtra("timevalue", selectedPosition);
			setResult(10002, data);
			finishPicking();
		}
	}

	final void finishPicking() {
		finish();
	}
}
