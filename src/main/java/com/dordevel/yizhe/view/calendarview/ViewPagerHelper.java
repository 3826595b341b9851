package com.dordevel.yizhe.view.calendarview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * Slows a pager's animated page turn, so a tap on a neighbouring month's day is seen to turn the
 * calendar. The pager keeps its scroller in a private field, which is replaced here.
 */
public class ViewPagerHelper extends Scroller {

	private static final int DURATION = 400;

	public ViewPagerHelper(Context context) {
		super(context, new DecelerateInterpolator());
	}

	public void attach(ViewPager pager) {
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(pager, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, DURATION);
	}
}
