/*
 * Reacts to a day tapped in one month page of the calendar pager. It records the tapped date and
 * index on the activity, and pages one month back or forward when the tap fell in a neighbouring
 * month. It then hands the date to the activity.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.dordevel.yizhe.view.calendarview.CalendarView;
import com.dordevel.yizhe.view.calendarview.ViewPagerHelper;

import java.util.Date;

	class IndexCalendarPageListener implements CalendarView.DateSelectListener {
		final IndexCalendarActivity.MonthPagerAdapter adapter;
		private final int position;
		IndexCalendarPageListener(IndexCalendarActivity.MonthPagerAdapter adapter, int pageIndex) {
			this.adapter = adapter;
			// Index of the page this listener belongs to; the neighbouring pages are position
			// minus or plus one, so 5 gives 4 or 6.
			this.position = pageIndex;
		}

		@Override
		public void onDateSelected(Date selectedStartDate, Date selectedEndDate,
				Date downDate,int index,int type) {
			adapter.activity.todayPosition=index;
			adapter.activity.currentDate = downDate;
			// 1: a day of the previous month was tapped, 3: a day of the next month
			switch(type){
			case 1:
				new ViewPagerHelper(adapter.context).attach(adapter.activity.monthPager);
				adapter.activity.monthPager.setCurrentItem(position-1,true);
				break;
				case 3:
					new ViewPagerHelper(adapter.context).attach(adapter.activity.monthPager);
					adapter.activity.monthPager.setCurrentItem(position+1,true);
					break;
					default:
					break;
			}

		adapter.activity.selectedDate=downDate;
		adapter.activity.onMonthDateSelected(downDate);
	}
}
