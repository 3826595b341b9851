/*
 * Applies the statuses loaded by PatientStatusManager to a NewPatientFragment and its tab strip.
 */
package com.dordevel.yizhe.fragment;

import android.view.View;

import com.dordevel.yizhe.patient.PatientStatusManager;
import com.dordevel.yizhe.util.http.model.PatientStatusModel;

import java.util.ArrayList;
import java.util.List;

class PatientStatusCallback implements PatientStatusManager.StatusCallback {
    final NewPatientFragment fragment;
    private final View view;

    PatientStatusCallback(NewPatientFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onStatusLoaded(List<PatientStatusModel.PatientStatus> objdata) {
        // On a non-empty result, the shared static statusList is replaced in place, so holders of
        // the same list see the new contents. It is filled before resetFragmentList and
        // setViewPager so both see the new statuses. The fragment then becomes the page listener.
        if (objdata != null && objdata.size() > 0) {
            view.setVisibility(View.VISIBLE);
            ArrayList<PatientStatusModel.PatientStatus> newStatusList = fragment.buildStatusList(objdata);
            NewPatientFragment.statusList.clear();
            NewPatientFragment.statusList.addAll(newStatusList);
            fragment.resetFragmentList();

            fragment.tabIndicator.setVisibility(View.VISIBLE);
            fragment.tabIndicator.setViewPager(fragment.viewPager);
            fragment.tabIndicator.setOnPageChangeListener(fragment);
        } else if (fragment.loadingDialog.isShowing()) {
            try {
                fragment.loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
