/*
 * Decides what AddPatientActivity does after the major check request. A request error shows a
 * message dialog with an empty record id, and a ret other than 1 shows the error. An empty
 * is_major saves at once. Any is_major other than "1" shows the server message together with the
 * record's mrid. When is_major is "1", nothing further happens here.
 */
package com.dordevel.yizhe.home;

import android.text.TextUtils;

import com.dordevel.yizhe.util.http.model.SamedepmobileModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

class MajorCheckCallback implements BaseRequest.LoadListener<SamedepmobileModel> {
    final AddPatientActivity activity;

    MajorCheckCallback(AddPatientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {}

    @Override
    public void onError(int pageflag, int errCode, String errMsg) {
        this.activity.showMessageDialog(errMsg, "");
    }

    @Override
    public void onSuccess(int pageflag, SamedepmobileModel obj) {
        if (obj != null) {
            if (obj.ret != 1) {
                this.activity.showError(obj.msg, obj.ret);
            } else {
                if (TextUtils.isEmpty(obj.is_major)) {
                    this.activity.save(null, false);
                } else {
                    if (!obj.is_major.equals("1")) {
                        this.activity.showMessageDialog(obj.msg, obj.mrid + "");
                    }
                }
            }
        }
    }
}
