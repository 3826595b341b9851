/*
 * Lets the user reorder titles: onCreate builds one TextView row per entry of the "titles" extra,
 * a long press starts dragging that row, and a drop on the container moves the row view and
 * reports the from and to indexes to SortTitleDragListener. A tap hands the row's index in the
 * container to SortTitleItemClickListener. Rows and entries of titles are matched only by index.
 * back() returns a copy of titles as "titles" with RESULT_OK.
 */
package com.dordevel.yizhe.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.widget.draggrid.DragCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Orders the status titles: each title is a row, dropping a dragged row on another moves it there
 * (SortTitleDragListener) and tapping a row removes it (SortTitleItemClickListener). Back returns
 * the titles in their new order as "titles".
 */
public class SortTitleActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener, View.OnDragListener {

	List<String> titles = new ArrayList<String>();
	ViewGroup container;
	private final DragCallback dragCallback = new SortTitleDragListener(this);
	private final AdapterView.OnItemClickListener itemClickListener = new SortTitleItemClickListener(this);

	public static void start(Activity context, ArrayList<String> titles, int requestCode) {
		Intent intent = new Intent(context, SortTitleActivity.class);
		intent.putStringArrayListExtra("titles", titles);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sort_title_activity);
		container = (ViewGroup) findViewById(R.id.container);
		container.setOnDragListener(this);
		// A missing extra leaves titles empty, so the screen shows no rows.
		ArrayList<String> given = getIntent().getStringArrayListExtra("titles");
		if (given != null) {
			titles.addAll(given);
		}
		for (String title : titles) {
			TextView row = (TextView) getLayoutInflater().inflate(R.layout.simple_list_item, container, false);
			row.setText(title);
			row.setOnClickListener(this);
			row.setOnLongClickListener(this);
			container.addView(row);
		}
	}

	@Override
	public void onClick(View v) {
		// Passes the row's index in the container as the position and null as the parent, since
		// the rows live in a plain ViewGroup and not an AdapterView.
		itemClickListener.onItemClick(null, v, container.indexOfChild(v), v.getId());
	}

	@Override
	public boolean onLongClick(View v) {
		// The row itself is the drag's local state, so onDrag finds it again with indexOfChild; no
		// ClipData is needed because the drag never leaves this activity.
		v.startDrag(null, new View.DragShadowBuilder(v), v, 0);
		return true;
	}

	@Override
	public boolean onDrag(View v, DragEvent event) {
		if (event.getAction() == DragEvent.ACTION_DROP) {
			View dragged = (View) event.getLocalState();
			int from = container.indexOfChild(dragged);
			int to = -1;
			// Picks the row whose vertical span holds the drop point, in the container's own
			// coordinates; with rows 100 px tall, a drop at y=250 gives to=2. A drop below the
			// last row leaves to at -1 and nothing moves.
			for (int i = 0; i < container.getChildCount(); i++) {
				View child = container.getChildAt(i);
				if (event.getY() >= child.getTop() && event.getY() < child.getBottom()) {
					to = i;
				}
			}
			if (from >= 0 && to >= 0 && from != to) {
				// Removing first and then inserting at to leaves the row at index to in either
				// direction: rows A,B,C with A dropped on C become B,C,A.
				container.removeViewAt(from);
				container.addView(dragged, to);
				dragCallback.onMove(from, to);
			}
		}
		// Returning true for every event, ACTION_DRAG_STARTED included, keeps the container
		// receiving the later drop.
		return true;
	}

	@Override
	public void back(View view) {
		// A copy is sent, so the caller's list is separate from this screen's titles.
		setResult(RESULT_OK, new Intent().putStringArrayListExtra("titles", new ArrayList<String>(titles)));
		finish();
	}
}
