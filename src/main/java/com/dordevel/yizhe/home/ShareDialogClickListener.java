/*
 * When the dialog's button is pressed, sends the record's mrid through AddShareDoctorRequest, with
 * ShareCallback reporting the result. With no mrid it just finishes the activity.
 */
package com.dordevel.yizhe.home;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.dordevel.yizhe.util.http.request.AddShareDoctorRequest;

class ShareDialogClickListener implements DialogInterface.OnClickListener {
    final AddPatientActivity activity;

    ShareDialogClickListener(AddPatientActivity activity, String mrid) {
        this.activity = activity;
        this.mrid = mrid;
    }

    private final String mrid;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // A null or empty mrid skips the request, because there is no record to share.
        if (!TextUtils.isEmpty(mrid)) {
            AddShareDoctorRequest request = new AddShareDoctorRequest();
            request.getParams().put("mrid", mrid);
            request.setLoadListener(new ShareCallback(this));
            request.reload();
        } else {
            this.activity.finish();
        }
    }
}
