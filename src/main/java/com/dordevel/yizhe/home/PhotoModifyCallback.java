/*
 * Handles the reply to saving photo changes in PatientDataPhotoModifyActivity, as PhotoAddCallback
 * does but for a plain BaseModel reply. Errors close the progress dialog and toast the message.
 * Any non-null reply closes the dialog, toasts success and finishes the activity.
 */
package com.dordevel.yizhe.home;

import android.widget.Toast;

import com.dordevel.yizhe.util.http.model.BaseModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

class PhotoModifyCallback implements BaseRequest.LoadListener<BaseModel> {
    final PatientDataPhotoModifyActivity activity;

    PhotoModifyCallback(PatientDataPhotoModifyActivity patientDataPhotoModifyActivity) {
        activity = patientDataPhotoModifyActivity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(int var1, int paramInt, String  paramString) {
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
    public void onSuccess(int var1, BaseModel result) {
        // A null reply is ignored, leaving the dialog open.
        if(result!=null){

            // The dialog is only dismissed while the activity is not finishing; the toast and
            // finish below run either way.
            if ((activity != null) && (!activity.isFinishing())) {
                try
                {
                    activity.progressDialog.dismiss();
                }
                catch (Exception localException)
                {
                    localException.printStackTrace();
                }

            }
            Toast.makeText(activity, "修改成功", Toast.LENGTH_LONG).show();
            activity.finish();
        }
    }
}
