package com.dordevel.yizhe.easemob.chatui.activity;

import com.dordevel.yizhe.view.calendarview.SingleCalendarView;

import java.util.Date;

	/**
	 * Passes a day picked in the single-month calendar on to the adapter's activity.
	 */
	class IndexDateSelectListener implements SingleCalendarView.DateSelectListener {
		final IndexCalendarActivity.WeekPagerAdapter adapter;

		IndexDateSelectListener(IndexCalendarActivity.WeekPagerAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onDateSelected(Date selectedStartDate, Date selectedEndDate,
				Date downDate) {
			
			// Stored first, so selectedDate already holds the tapped day when onSingleDateSelected
			// runs.
			adapter.activity.selectedDate = downDate;
			adapter.activity.onSingleDateSelected(downDate);
		}
	}
