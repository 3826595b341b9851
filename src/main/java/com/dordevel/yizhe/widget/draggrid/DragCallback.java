package com.dordevel.yizhe.widget.draggrid;

/**
 * Told when a dragged item is dropped at another position.
 */
public interface DragCallback {
	void onMove(int from, int to);
}
