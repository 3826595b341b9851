/*
 * Shows a single advice text and its time, read from the "info" and "date" extras that start puts
 * on the intent. DateTimeUtils.setRelativeTime fills the time view, and the back view gets an
 * AdviceBackClickListener.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.util.DateTimeUtils;

public class ParticularAdvice extends BaseActivity {
	private String info;
	private String date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_particular_advice);
		if (getIntent() != null) {
			Intent i = getIntent();
			// getExtras returns null when the intent has no extras; start always adds both keys,
			// so launches through it have them.
			info = i.getExtras().getString("info");
			date = i.getExtras().getString("date");
		}
		((TextView) findViewById(R.id.info_tv)).setText(info);
		DateTimeUtils.setRelativeTime(date, (TextView) findViewById(R.id.time_tv));
		findViewById(R.id.back_tv).setOnClickListener(new AdviceBackClickListener(this));
	}

	/**
	 * Puts the date and the info under the keys that onCreate reads.
	 */
	public static void start(Context context, String info, String date) {
		Intent intent = new Intent(context, ParticularAdvice.class);
		intent.putExtra("date", date);
		intent.putExtra("info", info);
		context.startActivity(intent);
	}
}
