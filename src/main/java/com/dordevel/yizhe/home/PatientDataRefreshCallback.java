/*
 * After an upload succeeds, reloads PatientDataActivity's data and then redraws its adapter; a
 * failed upload is ignored.
 */
package com.dordevel.yizhe.home;

import com.dordevel.yizhe.patient.TalkPicUploadManager;

class PatientDataRefreshCallback implements TalkPicUploadManager.UploadCallback {
    final PatientDataActivity activity;

    PatientDataRefreshCallback(PatientDataActivity var1) {
        this.activity = var1;
    }

    public void onUploadSuccess() {
        this.activity.reloadPatientData();
        this.activity.adapter.notifyDataSetChanged();
    }

    public void onUploadFailure() {
    }
}
