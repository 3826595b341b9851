package com.dordevel.yizhe.view.calendarview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the record calendar's month and week pages.
 */
public class mviewPager extends ViewPager {

	public mviewPager(Context context) {
		super(context);
	}

	public mviewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
