/*
 * Forwards each drag move from the grid first to StatusAdapter.moveItem, so the patients list is
 * reordered, and then to the listener given to setPatients, if one is set.
 */
package com.dordevel.yizhe.home;

import com.dordevel.yizhe.widget.DragSortGridView;

class ReorderForwarder implements DragSortGridView.OnItemMoveListener {
    final FoldableGridController controller;

    ReorderForwarder(FoldableGridController controller) {
        this.controller = controller;
    }

    @Override
    public void onItemMove(int oldPosition, int newPosition) {
        ((FoldableGridController.StatusAdapter) controller.gridView.getAdapter()).moveItem(oldPosition, newPosition);
        if (controller.externalListener != null) {
            controller.externalListener.onItemMove(oldPosition, newPosition);
        }
    }
}
