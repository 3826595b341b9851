package com.dordevel.yizhe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of the diagnosis tree. Its rows open and close themselves (fragment.DiagnosisResultAdapter),
 * so the list adds nothing to a ListView.
 */
public class ExpandableLayoutListView extends ListView {

	public ExpandableLayoutListView(Context context) {
		super(context);
	}

	public ExpandableLayoutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
