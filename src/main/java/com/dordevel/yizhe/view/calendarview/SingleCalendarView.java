/*
 * Holds the seven dates of one Sunday-first week, worked out from a given date, and draws them as
 * equal cells across the width. Marked days are matched by their "yyyy:MM:dd" text. A tap picks
 * the column under the finger and reports that date as start, end and clicked date alike.
 */
package com.dordevel.yizhe.view.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * One week of the record calendar in a row, Sunday first, as the strip under a scrolled-away
 * month: the chosen day is ringed, days with records (marked as "yyyy:MM:dd") filled in the marking
 * colour, and a tap picks a day.
 */
public class SingleCalendarView extends View {

	public interface DateSelectListener {
		void onDateSelected(Date startDate, Date endDate, Date clickedDate);
	}

	private final Date[] days = new Date[7];
	private Date selectedDate = new Date();
	private List<String> markedDates = new ArrayList<String>();
	private int markColor = Color.BLUE;
	private DateSelectListener listener;
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy:MM:dd");
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SingleCalendarView(Context context) {
		this(context, null);
	}

	public SingleCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		setCalendarData(new Date());
	}

	public void setCalendarData(Date date) {
		selectedDate = date;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Moves back to the week's Sunday: for a Wednesday, DAY_OF_WEEK is 4 and SUNDAY is 1, so
		// it adds -3; a Sunday adds 0.
		calendar.add(Calendar.DATE, Calendar.SUNDAY - calendar.get(Calendar.DAY_OF_WEEK));
		for (int i = 0; i < 7; i++) {
			days[i] = calendar.getTime();
			calendar.add(Calendar.DATE, 1);
		}
		invalidate();
	}

	public void setSelectedDates(List<String> dates, int color) {
		// The caller's list is kept itself, so changes made to it later appear at the next draw.
		markedDates = dates;
		markColor = color;
		invalidate();
	}

	public void setOnItemClickListener(DateSelectListener l) {
		listener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
			// Example: width 700 and x 350 give column 3; the clamp keeps taps at the very edges
			// inside 0 to 6.
			int column = Math.max(0, Math.min(6, (int) (event.getX() * 7 / getWidth())));
			selectedDate = days[column];
			invalidate();
			if (listener != null) {
				listener.onDateSelected(selectedDate, selectedDate, selectedDate);
			}
		}
		// Every event is consumed, including down, so the view keeps receiving the gesture up to
		// ACTION_UP.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cell = getWidth() / 7f;
		// The radius is 40% of the smaller of cell width and height, so circles stay inside their
		// cells.
		float radius = Math.min(cell, getHeight()) * 0.4f;
		paint.setTextSize(radius * 0.9f);
		for (int i = 0; i < 7; i++) {
			float x = cell * i + cell / 2;
			float y = getHeight() / 2f;
			boolean marked = markedDates.contains(dateFormat.format(days[i]));
			if (marked) {
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(markColor);
				canvas.drawCircle(x, y, radius, paint);
			}
			// Days are compared by formatted date, so the time of day in either Date does not
			// matter.
			if (dateFormat.format(days[i]).equals(dateFormat.format(selectedDate))) {
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(3);
				paint.setColor(0xffff5f3c);
				canvas.drawCircle(x, y, radius, paint);
			}
			paint.setStyle(Paint.Style.FILL);
			// A filled mark gets white text so the number stays readable on it.
			paint.setColor(marked ? Color.WHITE : 0xff666666);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(days[i]);
			canvas.drawText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)), x, y + paint.getTextSize() / 3, paint);
		}
	}
}
