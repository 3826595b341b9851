package com.dordevel.yizhe.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordevel.yizhe.R;

/**
 * One diagnosis shown as a tag: its text, a divider, and a delete button that shows only when a
 * delete listener is set.
 */
public class TagView extends LinearLayout {

	private final TextView textView;
	private final View divider;
	private final TextView deleteView;

	public TagView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundResource(R.drawable.button_bg);
		int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
		setPadding(pad * 2, pad, pad * 2, pad);

		textView = new TextView(context);
		textView.setTextColor(Color.rgb(0x29, 0x58, 0x7a));
		addView(textView);

		divider = new View(context);
		divider.setBackgroundColor(Color.LTGRAY);
		LayoutParams dividerParams = new LayoutParams(1, LayoutParams.MATCH_PARENT);
		dividerParams.leftMargin = pad;
		addView(divider, dividerParams);

		deleteView = new TextView(context);
		deleteView.setText("删除");
		deleteView.setTextColor(Color.RED);
		deleteView.setPadding(pad, 0, 0, 0);
		deleteView.setVisibility(GONE);
		addView(deleteView);
	}

	public void setText(String text) {
		textView.setText(text);
	}

	public void setDividerVisibility(int visibility) {
		divider.setVisibility(visibility);
	}

	/**
	 * A null listener hides the delete button, so the tag is read-only.
	 */
	public void setonDeleteClickListener(View.OnClickListener listener) {
		deleteView.setOnClickListener(listener);
		deleteView.setVisibility(listener == null ? GONE : VISIBLE);
	}
}
