package com.dordevel.yizhe.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A flow of diagnosis tags that shows the first few and keeps a "more" item as its last child:
 * tapping it shows the rest, or folds them again. The more item stays a child through
 * removeAllViews, so a layout holding n tags has n + 1 children.
 */
public class ExpandableLayoutItemMore extends FlowLayout implements View.OnClickListener {

	/** Tags shown while folded. */
	private static final int FOLDED_COUNT = 4;

	private final TextView moreView;
	private boolean expanded;

	public ExpandableLayoutItemMore(Context context) {
		this(context, null);
	}

	public ExpandableLayoutItemMore(Context context, AttributeSet attrs) {
		super(context, attrs);
		moreView = new TextView(context);
		moreView.setTextColor(Color.rgb(0x29, 0x58, 0x7a));
		moreView.setOnClickListener(this);
		super.addView(moreView, -1, generateDefaultLayoutParams());
		updateTags();
	}

	/**
	 * Tags go before the more item.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		int moreIndex = indexOfChild(moreView);
		if (child != moreView && moreIndex >= 0 && (index < 0 || index > moreIndex)) {
			index = moreIndex;
		}
		super.addView(child, index, params);
		updateTags();
	}

	@Override
	public void removeAllViews() {
		super.removeAllViews();
		super.addView(moreView, -1, generateDefaultLayoutParams());
		updateTags();
	}

	@Override
	public void removeView(View view) {
		super.removeView(view);
		updateTags();
	}

	@Override
	public void onClick(View v) {
		expanded = !expanded;
		updateTags();
	}

	private void updateTags() {
		if (moreView == null) {
			return;
		}
		int tags = getChildCount() - 1;
		for (int i = 0; i < tags; i++) {
			getChildAt(i).setVisibility(expanded || i < FOLDED_COUNT ? VISIBLE : GONE);
		}
		moreView.setText(expanded ? "收起" : "更多");
		moreView.setVisibility(tags > FOLDED_COUNT ? VISIBLE : GONE);
	}
}
