/*
 * Handles the reply to adding to a patient's album in PatientDataPhotoModifyActivity. An error
 * closes the progress dialog and toasts the message. Any non-null reply closes the dialog, toasts
 * success and finishes the activity.
 */
package com.dordevel.yizhe.home;

import android.widget.Toast;

import com.dordevel.yizhe.util.http.model.PatientAddPhotoModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

/*添加相册*/
class PhotoAddCallback implements BaseRequest.LoadListener<PatientAddPhotoModel> {
    final PatientDataPhotoModifyActivity activity;

    PhotoAddCallback(PatientDataPhotoModifyActivity patientDataPhotoModifyActivity) {
        activity = patientDataPhotoModifyActivity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(int var1, int paramInt, String  paramString) {

        // Any exception from dismissing is only printed, so the failure toast still shows.
        try
        {
            activity.progressDialog.dismiss();
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
        Toast.makeText(activity, "修改失败："+paramString, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(int var1, PatientAddPhotoModel result) {
        // Success here is any non-null reply, whatever its ret; a null reply does nothing and the
        // dialog stays up.
        if(result!=null){
            try
            {
                activity.progressDialog.dismiss();
            }
            catch (Exception localException)
            {
                localException.printStackTrace();
            }
            Toast.makeText(activity, "修改成功", Toast.LENGTH_LONG).show();
            activity.finish();
        }
    }
}
