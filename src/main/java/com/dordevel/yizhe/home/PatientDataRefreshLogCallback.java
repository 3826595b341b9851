/*
 * Reloads PatientDataActivity's data and redraws its adapter after an upload succeeds; on failure
 * it only prints a line to standard output and leaves the screen unchanged.
 */
package com.dordevel.yizhe.home;

import com.dordevel.yizhe.patient.TalkPicUploadManager;

class PatientDataRefreshLogCallback implements TalkPicUploadManager.UploadCallback {
    final PatientDataActivity activity;

    PatientDataRefreshLogCallback(PatientDataActivity var1) {
        this.activity = var1;
    }

    public void onUploadSuccess() {
        this.activity.reloadPatientData();
        this.activity.adapter.notifyDataSetChanged();
    }

    public void onUploadFailure() {
        System.out.println("失败。。。。");
    }
}
