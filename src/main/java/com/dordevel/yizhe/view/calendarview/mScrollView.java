package com.dordevel.yizhe.view.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The record calendar's scroller: it reports every scroll to its listener, and flings only once
 * fling has been enabled (after the calendar snapped to its week strip).
 */
public class mScrollView extends ScrollView {

	public interface ScrollListener {
		void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
	}

	private ScrollListener scrollListener;
	private boolean flingEnabled;

	public mScrollView(Context context) {
		super(context);
	}

	public mScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollChanged(ScrollListener listener) {
		scrollListener = listener;
	}

	public void setFlingEnabled(boolean enabled) {
		flingEnabled = enabled;
	}

	@Override
	public void fling(int velocityY) {
		if (flingEnabled) {
			super.fling(velocityY);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			scrollListener.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
