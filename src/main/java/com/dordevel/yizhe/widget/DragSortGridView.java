package com.dordevel.yizhe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * A grid whose items are reordered by dragging: a long press picks an item up, dropping it on
 * another item reports both positions to the listener, which moves the data.
 */
public class DragSortGridView extends GridView implements View.OnDragListener, AdapterView.OnItemLongClickListener {

	public interface OnItemMoveListener {
		void onItemMove(int oldPosition, int newPosition);
	}

	private OnItemMoveListener listener;
	private int dragPosition = INVALID_POSITION;
	/** True while the framework delivers an event to this grid itself, in its own coordinates. */
	private boolean ownEvent;

	public DragSortGridView(Context context) {
		this(context, null);
	}

	public DragSortGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(this);
	}

	public void setOnReorderingListener(OnItemMoveListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		dragPosition = position;
		view.startDrag(null, new DragShadowBuilder(view), view, 0);
		return true;
	}

	@Override
	public boolean onDragEvent(DragEvent event) {
		ownEvent = true;
		try {
			return onDrag(this, event);
		} finally {
			ownEvent = false;
		}
	}

	/**
	 * Also called by the screen's root layout with the events it receives, which are in the root's
	 * coordinates: those only end a drag.
	 */
	@Override
	public boolean onDrag(View v, DragEvent event) {
		switch (event.getAction()) {
		case DragEvent.ACTION_DRAG_STARTED:
			return dragPosition != INVALID_POSITION;
		case DragEvent.ACTION_DROP:
			int to = ownEvent ? pointToPosition((int) event.getX(), (int) event.getY()) : INVALID_POSITION;
			int from = dragPosition;
			dragPosition = INVALID_POSITION;
			if (to != INVALID_POSITION && from != INVALID_POSITION && to != from && listener != null) {
				listener.onItemMove(from, to);
			}
			return true;
		case DragEvent.ACTION_DRAG_ENDED:
			dragPosition = INVALID_POSITION;
			return true;
		default:
			return true;
		}
	}
}
