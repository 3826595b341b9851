/*
 * Opens PatientDetailActivity with the patient details fetched for AddPatientActivity. On a
 * request error it toasts the message and closes the activity. A null response does nothing and
 * leaves the activity open.
 */
package com.dordevel.yizhe.home;

import android.util.Log;

import com.dordevel.yizhe.util.http.model.JPatientInfo;
import com.dordevel.yizhe.util.http.model.PatientInfoModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

class PatientInfoCallback implements BaseRequest.LoadListener<PatientInfoModel> {
    final AddPatientActivity activity;

    PatientInfoCallback(AddPatientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {}

    @Override
    public void onError(int pageflag, int errCode, String errMsg) {
        this.activity.showToast(0, errMsg);
        this.activity.finish();
    }

    @Override
    public void onSuccess(int pageflag, PatientInfoModel obj) {
        Log.d("sssssss", "obj");
        if (obj != null) {
            // Only obj.data is passed on, and it is handed over even when that field is null.
            JPatientInfo mInfo = obj.data;
            PatientDetailActivity.startPatientDetailAlt(this.activity, mInfo, true);
        }
    }
}
