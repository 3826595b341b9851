/*
 * Calls PatientDataActivity.uploadItems again with the same list after each upload, whether it
 * succeeded or failed.
 */
package com.dordevel.yizhe.home;

import com.dordevel.yizhe.patient.TalkPicUploadManager;

import java.util.ArrayList;

class PatientUploadCallback implements TalkPicUploadManager.UploadCallback {
    final PatientDataActivity activity;
    private final ArrayList list;

    PatientUploadCallback(PatientDataActivity var1, ArrayList list) {
        this.activity = var1;
        this.list = list;
    }

    public void onUploadSuccess() {
        this.activity.adapter.notifyDataSetChanged();
        this.activity.uploadItems(this.list);
    }

    /**
     * On failure it first prints a line and reloads the patient data, then carries on with the
     * list just as on success.
     */
    public void onUploadFailure() {
        System.out.println("上传失败>.......");
        this.activity.reloadPatientData();
        this.activity.adapter.notifyDataSetChanged();
        this.activity.uploadItems(this.list);
    }
}
