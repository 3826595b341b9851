/*
 * Removes a tapped title from the grid. The child view and the list entry at the same position are
 * both deleted, so the view order and the titles stay aligned.
 */
package com.dordevel.yizhe.home;

import android.view.View;
import android.widget.AdapterView;

class SortTitleItemClickListener implements AdapterView.OnItemClickListener {

    final SortTitleActivity activity;

    SortTitleItemClickListener(SortTitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        // 将此处的item从容器中移除。
        activity.container.removeViewAt(position);
        activity.titles.remove(position);  // 将此处的id移除。
    }
}
