/*
 * Fills the private-info form with the patient's stored phone, address and extra text from the
 * server. Only the first entry in the returned list is used. A null reply, or a missing or empty
 * list, leaves the fields untouched.
 */
package com.dordevel.yizhe.home;

import android.widget.EditText;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.util.http.model.PatientPrivacyModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

import java.util.List;

class SecretInfoPrivacyCallback implements BaseRequest.LoadListener<PatientPrivacyModel> {

    final SecretInfoActivity activity;

    SecretInfoPrivacyCallback(SecretInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(int pageflag, int errCode, String errMsg) {

    }

    @Override
    public void onSuccess(int pageflag, PatientPrivacyModel obj) {

        if (obj != null) {

            List<PatientPrivacyModel.Privacy> items = obj.data;
            if (items != null && !items.isEmpty()) {
                // Views are looked up by id on each reply, so the layout must contain these three
                // ids as EditText fields.
                PatientPrivacyModel.Privacy privacy = items.get(0);
                ((EditText) activity.findViewById(R.id.tv_phone)).setText(privacy.phone);
                ((EditText) activity.findViewById(R.id.et_address)).setText(privacy.address);
                ((EditText) activity.findViewById(R.id.extra)).setText(privacy.extra);
            }
        }

    }

}
