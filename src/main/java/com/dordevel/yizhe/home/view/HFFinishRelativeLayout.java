/*
 * Takes over a window's content and closes the screen on a rightward swipe. onInterceptTouchEvent
 * watches each gesture from its down event and claims it once the finger has moved right past the
 * touch slop and further right than up or down. onTouchEvent then, on lift, finishes through the
 * listener if the swipe covered more than a third of the width and canScrollLeftFinish allows it.
 */
package com.dordevel.yizhe.home.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dordevel.yizhe.ActivityFinisher;

/**
 * Wraps a screen's content so that a swipe to the right over a third of the width closes it.
 */
public class HFFinishRelativeLayout extends RelativeLayout {

	public interface ScrollLeftFinishListener extends ActivityFinisher {
		boolean canScrollLeftFinish();
	}

	private ScrollLeftFinishListener listener;
	private final int touchSlop;
	private float downX, downY;
	private boolean dragging;

	public HFFinishRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Moves the window's content into this layout and puts this layout in its place.
	 */
	public void attachToActivity(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// The decor view's first child is the window's content; it is removed before being added
		// here because a view can have only one parent.
		View content = decor.getChildAt(0);
		decor.removeView(content);
		addView(content);
		decor.addView(this);
	}

	public void setScrollLeftFinishListener(ScrollLeftFinishListener l) {
		listener = l;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getRawX();
			downY = ev.getRawY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getRawX() - downX;
			// Recomputed on each move; once it turns true this method returns true, and the rest
			// of the gesture goes to onTouchEvent.
			dragging = dx > touchSlop && dx > Math.abs(ev.getRawY() - downY);
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP && dragging) {
			dragging = false;
			// On a 1080 px wide layout the finger has to lift more than 360 px right of where it
			// went down; a null listener never finishes.
			if (ev.getRawX() - downX > getWidth() / 3 && listener != null && listener.canScrollLeftFinish())
				listener.finishActivity();
		}
		// Returning true for every event keeps the claimed gesture here until it ends.
		return true;
	}
}
