package com.dordevel.yizhe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;

/**
 * The sideways scroller of the indicator chart. A drag past its left edge asks for the chart
 * before the one shown (direction -1), a drag past its right edge for the one after (1).
 */
public class MyHori extends HorizontalScrollView {

	public interface ChartChangeListener {
		void onChartChange(int direction);
	}

	private ChartChangeListener chartchangelistener;
	private float downX;

	public MyHori(Context context) {
		super(context);
	}

	public MyHori(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setChartchangelistener(ChartChangeListener listener) {
		chartchangelistener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP && chartchangelistener != null) {
			float dx = ev.getX() - downX;
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (dx > slop && !canScrollHorizontally(-1)) {
				chartchangelistener.onChartChange(-1);
			} else if (dx < -slop && !canScrollHorizontally(1)) {
				chartchangelistener.onChartChange(1);
			}
		}
		return super.onTouchEvent(ev);
	}
}
