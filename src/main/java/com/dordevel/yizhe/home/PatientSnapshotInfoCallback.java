/*
 * Stores the snapshot returned by the server on the activity and asks the activity to bind it to
 * its views. Start and error events do nothing.
 */
package com.dordevel.yizhe.home;

import com.dordevel.yizhe.util.http.model.SnapshotInfoModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

class PatientSnapshotInfoCallback implements BaseRequest.LoadListener<SnapshotInfoModel> {

    final PatientSnapshotInfoActivity activity;

    PatientSnapshotInfoCallback(PatientSnapshotInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(int pageflag, int errCode, String errMsg) {

    }

    @Override
    public void onSuccess(int pageflag, SnapshotInfoModel obj) {
        if (obj != null) {
            if (obj.data != null) {
                // Assigned first so that bindSnapshot runs with the new data. A null reply or null
                // data leaves the previous snapshot in place.
                activity.snapshot = obj.data;

                activity.bindSnapshot();
            }
        }
    }
}
