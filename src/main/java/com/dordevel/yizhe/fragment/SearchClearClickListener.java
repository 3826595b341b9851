/*
 * Empties the search box, sets loadOnResume and then calls the fragment's onResume directly, in
 * that order.
 */
package com.dordevel.yizhe.fragment;

import android.view.View;

class SearchClearClickListener implements View.OnClickListener {
    final MyPatientListFragment fragment;

    SearchClearClickListener(MyPatientListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.loadOnResume = true;
        fragment.searchInput.setText("");
        fragment.onResume();
    }
}
