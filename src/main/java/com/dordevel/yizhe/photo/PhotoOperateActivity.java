/*
 * Shows the picked media in a four-column grid backed by SelectedMediaStore, under a bar of two
 * text buttons built in code. The pick arrives as IntentKey.PATHS, and tapping a cell hands that
 * one item to the store's toggle. The done button returns the store's list with STATE_UNSET, and
 * only while the store is not empty. The back button and the system back both return STATE_ACTIVE
 * with no data.
 */
package com.dordevel.yizhe.photo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.photo.utils.MediaItem;
import com.dordevel.yizhe.photo.utils.SelectedMediaStore;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The last step of a pick: the picked media in a grid, where a tap takes one out. "完成" returns
 * the pick as IntentKey.PATHS with STATE_UNSET; "返回" goes back to the picker with STATE_ACTIVE,
 * so it redraws what is still picked.
 */
public class PhotoOperateActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private SelectedMediaStore selectedMedia;
	private TextView backView;
	private TextView doneView;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		scrollLeftFinish = false;
		selectedMedia = new SelectedMediaStore(this);
		ArrayList<MediaItem> items = (ArrayList<MediaItem>) getIntent().getSerializableExtra(IntentKey.PATHS);
		if (items != null) {
			selectedMedia.setItems(items);
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(this);
		bar.setBackgroundColor(0xFF2B8FD6);
		backView = barButton("返回");
		doneView = barButton("完成");
		// Zero width with weight 1 each splits the bar into two equal halves.
		bar.addView(backView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(doneView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(bar);
		GridView grid = new GridView(this);
		grid.setNumColumns(4);
		grid.setAdapter(selectedMedia);
		grid.setOnItemClickListener(this);
		// Zero height with weight 1 lets the grid fill all the space under the bar.
		root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}

	private TextView barButton(String text) {
		TextView view = new TextView(this);
		view.setText(text);
		view.setTextColor(Color.WHITE);
		view.setTextSize(18);
		view.setGravity(Gravity.CENTER);
		// setPadding takes raw pixels, so the bar's height changes with screen density while the
		// 18 sp text scales.
		view.setPadding(0, 30, 0, 30);
		view.setOnClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is read by grid position before toggle runs, since toggle may change what that
		// position holds.
		selectedMedia.toggle(new ArrayList<MediaItem>(Arrays.asList((MediaItem) selectedMedia.getItem(position))), -1);
	}

	@Override
	public void onClick(View v) {
		// A tap on done with an empty store matches neither branch and does nothing.
		if (v == doneView && selectedMedia.getCount() > 0) {
			setResult(STATE_UNSET, new Intent().putExtra(IntentKey.PATHS, selectedMedia.getDataList()));
			finish();
		} else if (v == backView) {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		// No data intent is set, so the caller gets null data with STATE_ACTIVE.
		setResult(STATE_ACTIVE);
		finish();
	}
}
