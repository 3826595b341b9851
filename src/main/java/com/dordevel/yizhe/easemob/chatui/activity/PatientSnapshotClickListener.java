/*
 * Opens the patient snapshot detail screen with the model captured when SnapshotInfoCallback
 * filled the header, so the id comes from that same response.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

import com.dordevel.yizhe.home.PatientSnapshotInfoActivity;
import com.dordevel.yizhe.util.http.model.SnapshotInfoModel;

class PatientSnapshotClickListener implements View.OnClickListener {
    final SnapshotInfoCallback snapshotCallback;
    private final SnapshotInfoModel model;

    PatientSnapshotClickListener(SnapshotInfoCallback snapshotCallback, SnapshotInfoModel model) {
        this.snapshotCallback = snapshotCallback;
        this.model = model;
    }

    @Override
    public void onClick(View arg0) {
        // The context used is the ChatActivity held by the callback.
        PatientSnapshotInfoActivity.startSnapshotInfo(snapshotCallback.activity, model.data.id);
    }

}
