/*
 * Keeps a list of texts and a selected index. A drag adds up a pixel offset, moved, which shifts
 * the drawn texts and steps the index once it passes half an item height. Release or cancel drops
 * the offset and reports the selected text.
 */
package com.dordevel.yizhe.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of texts: the selected one large in the middle, two neighbours above and below. A drag
 * up or down moves the selection; on release the listener gets the selected text.
 */
public class PickerView extends View {

	public interface OnSelectListener {
		void onSelect(String text);
	}

	private List<String> data = new ArrayList<String>();
	private int selected;
	private float moved;
	private float lastY;
	private OnSelectListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PickerView(Context context) {
		this(context, null);
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setData(List<String> items) {
		data = new ArrayList<String>(items);
		// Clamps the old index into the new list; an empty list leaves 0, which onDraw skips and
		// release does not report.
		selected = Math.min(selected, Math.max(0, data.size() - 1));
		invalidate();
	}

	public void setSelected(String text) {
		if (data.indexOf(text) >= 0) {
			selected = data.indexOf(text);
			invalidate();
		}
	}

	public void setOnSelectListener(OnSelectListener l) {
		listener = l;
	}

	private float itemHeight() {
		// Five rows fill the height; before layout, when the height is 0, a 40 dp row is used
		// instead.
		return getHeight() > 0 ? getHeight() / 5f : 40 * getResources().getDisplayMetrics().density;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			moved += event.getY() - lastY;
			lastY = event.getY();
			// Example: itemHeight 40 and a 50 px downward drag: moved 50 > 20, so selected drops
			// by one and moved becomes 10. The loops allow several steps in one fast move. At
			// either end the loops stop, so moved keeps growing and the texts follow the finger
			// until release.
			while (moved > itemHeight() / 2 && selected > 0) {
				selected--;
				moved -= itemHeight();
			}
			while (moved < -itemHeight() / 2 && selected < data.size() - 1) {
				selected++;
				moved += itemHeight();
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Dropping the offset snaps the selected text back to the centre.
			moved = 0;
			invalidate();
			if (listener != null && !data.isEmpty()) {
				listener.onSelect(data.get(selected));
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float density = getResources().getDisplayMetrics().density;
		for (int i = -2; i <= 2; i++) {
			int index = selected + i;
			if (index < 0 || index >= data.size()) {
				continue;
			}
			paint.setTextSize((i == 0 ? 22 : 16) * density);
			paint.setColor(i == 0 ? 0xff2e7486 : 0xff999999);
			// Adding a third of the text size lowers the baseline so the text sits roughly centred
			// on its row.
			float y = getHeight() / 2f + i * itemHeight() + moved + paint.getTextSize() / 3;
			canvas.drawText(data.get(index), getWidth() / 2f, y, paint);
		}
	}
}
