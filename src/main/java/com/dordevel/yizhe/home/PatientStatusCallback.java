/*
 * Applies a loaded patient status list to MyPatientActivity. A non-empty list replaces the shared
 * static status list, rebuilds the fragments and binds the tab indicator to the view pager, with
 * the activity as page listener.
 */
package com.dordevel.yizhe.home;

import android.view.View;

import com.dordevel.yizhe.patient.PatientStatusManager;
import com.dordevel.yizhe.util.http.model.PatientStatusModel;

import java.util.ArrayList;
import java.util.List;

class PatientStatusCallback implements PatientStatusManager.StatusCallback {
    final MyPatientActivity activity;
    private final View view;

    PatientStatusCallback(MyPatientActivity var1, View view) {
        this.activity = var1;
        this.view = view;
    }

    public void onStatusLoaded(List<PatientStatusModel.PatientStatus> objdata) {
        // A null or empty list leaves the view's visibility and the tabs as they are; only the
        // progress dialog is closed.
        if ((objdata != null) && (objdata.size() > 0)) {
            this.view.setVisibility(View.VISIBLE);
            ArrayList localArrayList = this.activity.buildStatusList(objdata);
            // The static list is cleared and refilled in place rather than reassigned, so anything
            // holding the same list object sees the new entries.
            MyPatientActivity.patientStatusList.clear();
            MyPatientActivity.patientStatusList.addAll(localArrayList);
            this.activity.resetFragmentList();
            this.activity.tabIndicator.setVisibility(View.VISIBLE);
            this.activity.tabIndicator.setViewPager(this.activity.viewPager);
            this.activity.tabIndicator.setOnPageChangeListener(this.activity);
            return;
        }
        if (this.activity.progressDialog.isShowing()) {
            try {
                this.activity.progressDialog.dismiss();
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
    }
}
