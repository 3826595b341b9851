/*
 * Handles the reply to the request that posts an uploaded thumbnail and video url to the patient's
 * record. On error it calls onUploadFailure and has the manager mark the item -1 and notify
 * listeners. On a non-null model it shows a long toast and calls onUploadSuccess.
 */
package com.dordevel.yizhe.patient;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.dordevel.yizhe.photo2.PhotoItem;
import com.dordevel.yizhe.util.http.model.PatientAddPhotoModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

class PhotoUploadCallback implements BaseRequest.LoadListener<PatientAddPhotoModel> {
    final TalkPicUploadManager owner;

    private final Context context;
    private final TalkPicUploadManager.UploadCallback callback;
    private final String patientId;
    private final PhotoItem item;

    PhotoUploadCallback(TalkPicUploadManager owner, Context context, TalkPicUploadManager.UploadCallback callback, String patientId, PhotoItem item) {
        this.owner = owner;
        this.context = context;
        this.callback = callback;
        this.patientId = patientId;
        this.item = item;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(int pageflag, int errCode, String errMsg) {
        this.callback.onUploadFailure();
        this.owner.dispatchUploadResult(false, this.patientId, this.item, this.callback);
        if (!TextUtils.isEmpty(errMsg)) {
            "失败".equals(errMsg);
        }
    }

    @Override
    public void onSuccess(int pageflag, PatientAddPhotoModel obj) {
        if (obj != null) {
            Toast.makeText(this.context, "上传成功", Toast.LENGTH_LONG).show();
            this.callback.onUploadSuccess();
        }
    }
}
