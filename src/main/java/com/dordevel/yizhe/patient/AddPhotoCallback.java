/*
 * Reports success to the caller's UploadCallback when the server accepts the record of an already
 * uploaded medical-record photo, and only when a non-null model comes back. Start and error events
 * do nothing here.
 */
package com.dordevel.yizhe.patient;

import com.dordevel.yizhe.util.http.model.PatientAddPhotoModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

class AddPhotoCallback implements BaseRequest.LoadListener<PatientAddPhotoModel> {
    final TalkPicUploadManager owner;

    private final TalkPicUploadManager.UploadCallback callback;

    AddPhotoCallback(TalkPicUploadManager owner, TalkPicUploadManager.UploadCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(int pageflag, int errCode, String errMsg) {
    }

    @Override
    public void onSuccess(int pageflag, PatientAddPhotoModel obj) {
        if (obj != null) {
            this.callback.onUploadSuccess();
        }
    }
}
