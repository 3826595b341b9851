/*
 * Keeps the titles list in step with drag moves. The moved id is removed and then reinserted at
 * the target index.
 */
package com.dordevel.yizhe.home;

import com.dordevel.yizhe.widget.draggrid.DragCallback;

class SortTitleDragListener implements DragCallback {

    final SortTitleActivity activity;

    SortTitleDragListener(SortTitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMove(int from, int to) {

        String oldId = activity.titles.remove(from);  //删除移动的项
        // For example, with titles [a,b,c,d] and a move from 0 to 2, the removal gives [b,c,d] and
        // the insertion at 2 gives [b,c,a,d].
        if (from < to) {
            activity.titles.add(to, oldId);
        } else {
            activity.titles.add(to, oldId);
        }
    }
}
