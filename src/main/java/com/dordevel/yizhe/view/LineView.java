/*
 * Draws the indicator chart from string data. The y labels set the value scale: the first label
 * maps to the bottom edge and the last to the top. Each x label gets an equal column, and each
 * series draws one point per day at that day's column, joined through the first value of each day.
 * The setters copy their lists and invalidate; setXListValue also requests a layout, because the
 * measured width under wrap_content depends on the x label count. yOf reads the first and last y
 * label, so nothing is drawn until y labels are set.
 */
package com.dordevel.yizhe.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A patient's indicator chart: y labels down the left, one column per x label, the high and low
 * reference lines in orange, and one coloured line per series. Each point of a series holds the
 * values of one day. Without x labels only the y axis is drawn, as the fixed axis beside a
 * scrolled chart.
 */
public class LineView extends View {

	/**
	 * Series colours are used in turn from firstColor: with firstColor 3, series 0 gets index 3,
	 * series 1 index 4, and series 2 wraps to index 0.
	 */
	private static final int[] SERIES_COLORS = {0xff2e7486, 0xffff0000, 0xff009f96, 0xffff6600, 0xff009944};

	private ArrayList<String> xLabels = new ArrayList<String>();
	private ArrayList<String> yLabels = new ArrayList<String>();
	/**
	 * Series, then days, then that day's values as strings; only the text before the first comma
	 * of a value is parsed.
	 */
	private ArrayList<ArrayList<ArrayList<String>>> lines = new ArrayList<ArrayList<ArrayList<String>>>();
	private float highValue;
	private float lowValue;
	private boolean showPoints;
	private int firstColor;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;

	public LineView(Context context) {
		this(context, null);
	}

	public LineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		setBackgroundColor(Color.WHITE);
	}

	/** Width of the y label column, in pixels. */
	public int getYW() {
		return (int) (40 * density);
	}

	/** Height of the x label band under the chart, in pixels. */
	public int getBW() {
		return (int) (24 * density);
	}

	private int columnWidth() {
		return (int) (50 * density);
	}

	public void reset() {
		xLabels = new ArrayList<String>();
		yLabels = new ArrayList<String>();
		lines = new ArrayList<ArrayList<ArrayList<String>>>();
		requestLayout();
		invalidate();
	}

	public void setXListValue(ArrayList<String> labels, float high, float low) {
		xLabels = new ArrayList<String>(labels);
		highValue = high;
		lowValue = low;
		requestLayout();
		invalidate();
	}

	public void setYListValue(ArrayList<String> labels) {
		yLabels = new ArrayList<String>(labels);
		invalidate();
	}

	public void setDataList(ArrayList<ArrayList<ArrayList<String>>> data, boolean points, int colorIndex) {
		lines = new ArrayList<ArrayList<ArrayList<String>>>(data);
		showPoints = points;
		firstColor = colorIndex;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (lp != null && lp.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
			// The width is the larger of the screen width and the y column plus 50 dp per x label.
			// At density 2 with 10 labels that is 80 + 10 * 100 = 1080 px, so a short series fills
			// the screen and a long one grows wider, to be scrolled.
			int width = Math.max(getResources().getDisplayMetrics().widthPixels, getYW() + xLabels.size() * columnWidth());
			setMeasuredDimension(width, getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	private float bottom() {
		// Without x labels no band is kept, so the axis-only chart spans the full height.
		return getHeight() - (xLabels.isEmpty() ? 0 : getBW());
	}

	private float top() {
		return 12 * density;
	}

	/** The y of a value, between the first and last y label. */
	private float yOf(float value) {
		float min = Float.parseFloat(yLabels.get(0));
		float max = Float.parseFloat(yLabels.get(yLabels.size() - 1));
		// When the last label is not above the first, the range falls back to 1 so the division
		// stays defined.
		float range = max > min ? max - min : 1;
		// Example: labels 0 to 10, bottom 400 and top 24, so value 5 gives 400 - 0.5 * 376 = 212.
		// Values outside the labels land outside the bottom-to-top span.
		return bottom() - (value - min) / range * (bottom() - top());
	}

	private float xOf(int index) {
		// The columns share the width right of the y column evenly, and x is a column's centre;
		// without x labels the fixed 50 dp column is used.
		float column = xLabels.size() > 0 ? (getWidth() - getYW()) / (float) xLabels.size() : columnWidth();
		return getYW() + column * index + column / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (yLabels.isEmpty()) {
			return;
		}
		paint.setTextSize(11 * density);
		paint.setStrokeWidth(1);
		for (String label : yLabels) {
			float y = yOf(Float.parseFloat(label));
			paint.setColor(0xff999999);
			canvas.drawText(label, 2 * density, y + 4 * density, paint);
			// Grid lines are drawn only when there are columns, so the axis-only chart shows bare
			// labels.
			if (!xLabels.isEmpty()) {
				paint.setColor(0xffeeeeee);
				canvas.drawLine(getYW(), y, getWidth(), y, paint);
			}
		}
		if (xLabels.isEmpty()) {
			return;
		}
		for (int i = 0; i < xLabels.size(); i++) {
			paint.setColor(0xff999999);
			canvas.drawText(xLabels.get(i), xOf(i) - paint.measureText(xLabels.get(i)) / 2, getHeight() - 6 * density, paint);
		}
		paint.setColor(0xffffa500);
		paint.setStrokeWidth(2 * density);
		// The high and low reference values are placed on the same scale as the data.
		canvas.drawLine(getYW(), yOf(highValue), getWidth(), yOf(highValue), paint);
		canvas.drawLine(getYW(), yOf(lowValue), getWidth(), yOf(lowValue), paint);
		for (int s = 0; s < lines.size(); s++) {
			paint.setColor(SERIES_COLORS[(firstColor + s) % SERIES_COLORS.length]);
			// -1 means no earlier point in this series yet; every real x is at least getYW(), so
			// it is never negative.
			float lastX = -1, lastY = -1;
			ArrayList<ArrayList<String>> series = lines.get(s);
			for (int i = 0; i < series.size(); i++) {
				ArrayList<String> day = series.get(i);
				// A day's values all share the day's column; only the first (v == 0) joins the
				// line. The other values appear only as dots when showPoints is set.
				for (int v = 0; v < day.size(); v++) {
					float y = yOf(Float.parseFloat(day.get(v).split(",")[0]));
					if (showPoints) {
						canvas.drawCircle(xOf(i), y, 3 * density, paint);
					}
					if (v == 0) {
						if (lastX >= 0) {
							canvas.drawLine(lastX, lastY, xOf(i), y, paint);
						}
						lastX = xOf(i);
						lastY = y;
					}
				}
			}
		}
	}
}
