/*
 * Click listener that opens AddPatientActivity from the activity currently hosting the given
 * NewPatientFragment.
 */
package com.dordevel.yizhe.fragment;

import android.view.View;

import com.dordevel.yizhe.home.AddPatientActivity;

class AddPatientClickListener implements View.OnClickListener {
    final NewPatientFragment fragment;

    AddPatientClickListener(NewPatientFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AddPatientActivity.start(fragment.getActivity());
    }
}
