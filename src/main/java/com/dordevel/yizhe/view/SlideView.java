/*
 * A list row holding the caller's content in a FrameLayout, with the holder view beside it, both
 * inflated from a layout. The row opens by scrolling its own content, scrollX, between 0 and the
 * holder's width. onInterceptTouchEvent claims horizontal drags, onTouchEvent makes the row follow
 * the finger, and release starts a Scroller animation that computeScroll plays frame by frame. The
 * listener hears START_SCROLL when a drag is claimed, and ON or OFF when an animation starts.
 */
package com.dordevel.yizhe.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.dordevel.yizhe.R;

/**
 * A list row that slides left under the finger to show its delete button (the view with id
 * holder) at its right edge.
 */
public class SlideView extends LinearLayout {

	/**
	 * Statuses passed to OnSlideListener.
	 */
	public static final int SLIDE_STATUS_OFF = 0;
	public static final int SLIDE_STATUS_START_SCROLL = 1;
	public static final int SLIDE_STATUS_ON = 2;

	public interface OnSlideListener {
		void onSlideStateChanged(View view, int status);
	}

	private final FrameLayout contentView;
	private final View holder;
	private final Scroller scroller;
	private final int touchSlop;
	private OnSlideListener onSlideListener;
	private float downX, downY;
	/**
	 * scrollX at touch down, so a drag on an already open row continues from its open position.
	 */
	private int downScrollX;

	public SlideView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		inflate(context, R.layout.slide_view_merge, this);
		contentView = (FrameLayout) findViewById(R.id.view_content);
		holder = findViewById(R.id.holder);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setContentView(View view) {
		contentView.addView(view);
	}

	public void setOnSlideListener(OnSlideListener listener) {
		onSlideListener = listener;
	}

	/**
	 * Closes the row at once, as a recycled row is bound to a new item.
	 */
	public void reset() {
		// The animation is stopped first; otherwise computeScroll would move the row away from 0
		// again.
		scroller.abortAnimation();
		scrollTo(0, 0);
	}

	/**
	 * Slides an open row shut.
	 */
	public void shrink() {
		// Only an open row animates and reports OFF; a closed row stays silent.
		if (getScrollX() != 0)
			slideTo(0, SLIDE_STATUS_OFF);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			downScrollX = getScrollX();
			// Down is not claimed, so taps still reach the row's content; the point is kept for
			// the move test.
			return false;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(event.getX() - downX);
			// Only a drag past the touch slop that is more sideways than vertical is claimed;
			// vertical drags stay with the list, and the list is told not to take this gesture.
			if (dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
				getParent().requestDisallowInterceptTouchEvent(true);
				notifyState(SLIDE_STATUS_START_SCROLL);
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			downScrollX = getScrollX();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Example: downScrollX 0 and a finger 60 px left of its down point gives x = 60. The
			// clamp keeps the row between closed (0) and fully open (the holder's width).
			int x = downScrollX + (int) (downX - event.getX());
			scrollTo(Math.max(0, Math.min(x, holder.getWidth())), 0);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Past half the holder's width the row opens fully; otherwise it closes.
			if (getScrollX() > holder.getWidth() / 2)
				slideTo(holder.getWidth(), SLIDE_STATUS_ON);
			else
				slideTo(0, SLIDE_STATUS_OFF);
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	private void slideTo(int x, int status) {
		// Animates over 200 ms from the current position to x; the frames are applied in
		// computeScroll.
		scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
		invalidate();
		notifyState(status);
	}

	private void notifyState(int status) {
		if (onSlideListener != null)
			onSlideListener.onSlideStateChanged(this, status);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
}
