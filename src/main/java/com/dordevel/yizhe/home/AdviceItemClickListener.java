/*
 * Opens the ParticularAdvice screen for a tapped advice row, passing that row's info and date from
 * the activity's adviceItems.
 */
package com.dordevel.yizhe.home;

import android.view.View;
import android.widget.AdapterView;

import com.dordevel.yizhe.easemob.chatui.activity.ParticularAdvice;

class AdviceItemClickListener implements AdapterView.OnItemClickListener {

	final DoctorsAdviceActivity activity;

	AdviceItemClickListener(DoctorsAdviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Taps are ignored unless the activity's slideState is 2; arg2 is the row index into
		// adviceItems.
		if (activity.slideState == 2) {
			ParticularAdvice.start(activity, activity.adviceItems.get(arg2).info, activity.adviceItems.get(arg2).date);
		}
	}

}
