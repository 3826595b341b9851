/*
 * Handles a tap on PatientChangeTime's time list. It records the tapped position, then returns the
 * chosen time text and its index with result code 10002 and ends picking; in change type 2, a tap
 * on the last row opens the custom-time screen instead.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 时间列表点击监听
 */
class PatientChangeTimeItemClickListener implements AdapterView.OnItemClickListener {
	
	final PatientChangeTime activity;
	
	PatientChangeTimeItemClickListener(PatientChangeTime time) {
		this.activity = time;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, final View view, final int position, long arg3) {
		Intent intent = new Intent();
		activity.selectedPosition = position;
		// Change types other than 1 and 2 only record the position.
		if (activity.changeType == 1) {
			intent.putExtra("TIME", activity.times[position]);
			intent.putExtra("timevalue", position);
			activity.setResult(10002, intent);
			activity.finishPicking();
		} else if (activity.changeType == 2) {
			if (position == activity.times.length - 1) {
				PatientSelfChangeTime.openCustomTime(activity);
			} else {
				intent.putExtra("TIME", activity.times[position]);
				intent.putExtra("timevalue", position);
				activity.setResult(10002, intent);
				activity.finishPicking();
			}
		}
	}

}
