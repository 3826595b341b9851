/*
 * Opens EditPatientActivity for the clicked patient, with false as its flag, and slides the new
 * screen in from the right.
 */
package com.dordevel.yizhe.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.home.EditPatientActivity;

class PatientListItemClickListener implements AdapterView.OnItemClickListener {
    final MyPatientListFragment fragment;

    PatientListItemClickListener(MyPatientListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions run 2 ahead of adapter indexes, so a click at position 2 opens adapter
        // patient 0.
        String pid = fragment.adapter.getPatientId(position - 2);
        EditPatientActivity.start(fragment.getActivity(), pid, false);
        fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }
}
