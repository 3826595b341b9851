/*
 * Turns scroll-over events from the patient list into paged requests. Pulling at the top sets
 * loadMode 1 and limit 0, and scrolling past the end sets loadMode 2 and asks for more.
 */
package com.dordevel.yizhe.fragment;

import com.dordevel.yizhe.widget.ScrollOverListView;

class PagingScrollListener implements ScrollOverListView.OnScrollOverListener {
    final MyPatientListFragment fragment;

    PagingScrollListener(MyPatientListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadUp() {
        fragment.loadMode = 1;
        fragment.patientRequest.setMixLimit(0);
        fragment.patientRequest.getUp();
    }

    @Override
    public void onLoadNext() {
        fragment.loadMode = 2;

        if (fragment.adapter != null) {
            int size = fragment.adapter.getCount();
            // The limit is the current row count; with 20 rows loaded the next request gets limit
            // 20.
            fragment.patientRequest.setMixLimit(size);
            fragment.patientRequest.getNext();
        }
    }
}
