/*
 * Forwards every drag event a view receives to the given DragSortGridView, whichever view it
 * arrived on.
 */
package com.dordevel.yizhe.home;

import android.view.DragEvent;
import android.view.View;

import com.dordevel.yizhe.widget.DragSortGridView;

class GridDragListener implements View.OnDragListener {
    final MyPatientActivity activity;
    private final DragSortGridView gridView;

    GridDragListener(MyPatientActivity var1, DragSortGridView gridView) {
        this.activity = var1;
        this.gridView = gridView;
    }

    public boolean onDrag(View paramView, DragEvent paramDragEvent) {
        // Returning false marks the event as not handled here, so Android also passes it to the
        // view's own onDragEvent.
        this.gridView.onDrag(this.gridView, paramDragEvent);
        return false;
    }
}
