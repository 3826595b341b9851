/*
 * After the grid reports a move, rebuilds the fragment's page list and refreshes its tab
 * indicator. It then caches the shared static statusList under the key PatientStatusList. The
 * start and end indices are never read.
 */
package com.dordevel.yizhe.fragment;

import com.dordevel.yizhe.cache.CacheStore;
import com.dordevel.yizhe.widget.DragSortGridView;

class DragReorderListener implements DragSortGridView.OnItemMoveListener {
    final NewPatientFragment fragment;

    DragReorderListener(NewPatientFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemMove(int startIndex, int endIndex) {
        fragment.resetFragmentList();
        fragment.tabIndicator.notifyDataSetChanged();
        CacheStore.put("PatientStatusList", NewPatientFragment.statusList);
    }
}
