/*
 * Forwards every drag event from the view it is attached to into the DragSortGridView's own
 * onDrag, passing the grid itself as the target view, and then returns false.
 */
package com.dordevel.yizhe.fragment;

import android.view.DragEvent;
import android.view.View;

import com.dordevel.yizhe.widget.DragSortGridView;

class DragListener implements View.OnDragListener {
    final NewPatientFragment fragment;
    private final DragSortGridView listView;

    DragListener(NewPatientFragment fragment, DragSortGridView listView) {
        this.fragment = fragment;
        this.listView = listView;
    }

    @Override
    public boolean onDrag(View view, DragEvent ev) {
        listView.onDrag(listView, ev);
        return false;
    }
}
