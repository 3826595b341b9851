/*
 * Click handler that forwards the clicked view to DiagnosisFragment.save.
 */
package com.dordevel.yizhe.fragment;

import android.view.View;

class SaveClickListener implements View.OnClickListener{
    final DiagnosisFragment fragment;

    SaveClickListener(DiagnosisFragment diagnosisFragment) {
        this.fragment = diagnosisFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.save(v);
    }
}
