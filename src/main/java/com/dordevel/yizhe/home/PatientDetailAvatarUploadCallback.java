/*
 * Reacts to an avatar upload from the patient detail screen. Both outcomes show a toast and then
 * close the activity's photo dialog if one is open. A failing dismiss is only printed, and the
 * field is then set to null, so the activity no longer holds that dialog.
 */
package com.dordevel.yizhe.home;

import android.widget.Toast;

import com.dordevel.yizhe.util.http.model.BaseModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

class PatientDetailAvatarUploadCallback implements BaseRequest.LoadListener<BaseModel> {

    final PatientDetailActivity activity;

    PatientDetailAvatarUploadCallback(PatientDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(int pageflag, int errCode, String errMsg) {
        Toast.makeText(activity, "头像上传失败", Toast.LENGTH_LONG).show();

        //上传结束，dialog消失
        if (activity.photoDialog != null) {

            try {
                activity.photoDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Cleared even when dismiss threw.
            activity.photoDialog = null;
        }
    }

    @Override
    public void onSuccess(int pageflag, BaseModel obj) {
        Toast.makeText(activity, "头像上传成功", Toast.LENGTH_LONG).show();

            //上传结束，dialog消失
            if (activity.photoDialog != null) {

                try {
                    activity.photoDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                activity.photoDialog = null;
            }

    }
}
