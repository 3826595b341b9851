/*
 * After an item moves in the sort grid, rebuilds MyPatientActivity's fragments, refreshes its tab
 * indicator and saves the shared static status list to CacheStore under the key PatientStatusList.
 */
package com.dordevel.yizhe.home;

import com.dordevel.yizhe.cache.CacheStore;
import com.dordevel.yizhe.widget.DragSortGridView;

class GridMoveListener implements DragSortGridView.OnItemMoveListener {
    final MyPatientActivity activity;

    GridMoveListener(MyPatientActivity var1) {
        this.activity = var1;
    }

    public void onItemMove(int paramInt1, int paramInt2) {
        this.activity.resetFragmentList();
        this.activity.tabIndicator.notifyDataSetChanged();
        CacheStore.save("PatientStatusList", MyPatientActivity.patientStatusList);
    }
}
