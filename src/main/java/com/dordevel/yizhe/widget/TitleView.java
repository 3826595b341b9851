package com.dordevel.yizhe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordevel.yizhe.R;

/**
 * The title bar of layout widget_title: a back button on the left and the screen's title.
 */
public class TitleView extends LinearLayout {

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTitle(String title) {
		((TextView) findViewById(R.id.title_text)).setText(title);
	}

	public void setOnLeftClickListener(View.OnClickListener listener) {
		findViewById(R.id.title_left).setOnClickListener(listener);
	}
}
