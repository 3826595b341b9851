package com.dordevel.yizhe.easemob.chatui.activity;

import com.dordevel.yizhe.view.MyHori;

import java.util.Calendar;

/**
 * A drag past the chart's edge: the chart of the month before (or after, up to now) is loaded.
 */
class ChartChangeHandler implements MyHori.ChartChangeListener {
	final RecordChartShow activity;

	ChartChangeHandler(RecordChartShow activity) {
		this.activity = activity;
	}

	@Override
	public void onChartChange(int direction) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(activity.timeMillis);
		calendar.add(Calendar.MONTH, direction);
		if (calendar.getTimeInMillis() > System.currentTimeMillis()) {
			return;
		}
		activity.timeMillis = calendar.getTimeInMillis();
		activity.requestGraphData();
	}
}
