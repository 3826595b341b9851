/*
 * Draws 27 index labels evenly down the view. On touch down or move it maps the finger's height to
 * a label and asks the attached ListView's section indexer for the first row of that section.
 * Touches do nothing until setListView has been called or while the adapter is no SectionIndexer.
 * An adapter wrapped in a HeaderViewListAdapter is unwrapped first.
 */
package com.dordevel.yizhe.easemob.chatui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * The letter index beside a contact list: touching a letter scrolls the list to the first row of
 * that section. The list's adapter gives the sections (a SectionIndexer).
 */
public class Sidebar extends View {
	private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ListView listView;

	public Sidebar(Context context) {
		this(context, null);
	}

	public Sidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each label gets an equal band, and its baseline sits at the band's bottom minus half the
		// spare space. For example, a 540px view gives 20px bands, and with 12px text the first
		// baseline is 20 − 4 = 16.
		float height = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(LETTERS[i], getWidth() / 2f, height * (i + 1) - (height - paint.getTextSize()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			// The touch fraction is scaled to 27 slots, so y = 300 on a 540px view gives 15, label
			// "P". The clamp puts touches above or below the view on "A" or "#".
			int index = (int) (event.getY() / getHeight() * LETTERS.length);
			scrollToLetter(LETTERS[Math.max(0, Math.min(LETTERS.length - 1, index))]);
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Scrolls the list to the section headed by the letter, or to the last section before it.
	 */
	private void scrollToLetter(String letter) {
		if (listView == null) {
			return;
		}
		ListAdapter adapter = listView.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (!(adapter instanceof SectionIndexer)) {
			return;
		}
		SectionIndexer indexer = (SectionIndexer) adapter;
		Object[] sections = indexer.getSections();
		// Stays -1 when no section equals or precedes the letter, and the list then does not move.
		int target = -1;
		for (int i = 0; i < sections.length; i++) {
			String section = String.valueOf(sections[i]);
			if (section.equals(letter)) {
				target = i;
				break;
			}
			// Letter-led sections that sort before the touched letter are remembered, the last one
			// in array order winning. With sections A, C, F, a touch on D lands on C.
			if (section.length() > 0 && Character.isLetter(section.charAt(0)) && section.compareTo(letter) < 0) {
				target = i;
			}
		}
		if (target >= 0) {
			listView.setSelection(indexer.getPositionForSection(target));
		}
	}
}
