/*
 * Handles the server's reply to a recording upload from the video recorder. Both outcomes hide the
 * loading view first. An error shows its message and code, and a non-null model closes the
 * recorder with RESULT_OK.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.dordevel.yizhe.util.http.model.PatientAddPhotoModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

/**
 * Reply of /patient/addphoto for an uploaded recording: success closes the recorder with RESULT_OK.
 */
class AddPhotoLoadListener implements BaseRequest.LoadListener<PatientAddPhotoModel> {
    final RecorderVideoActivityShow outer;

    AddPhotoLoadListener(RecorderVideoActivityShow show) {
        outer = show;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(int pageflag, int errCode, String errMsg) {
        outer.hideLoading();
        outer.showError(errMsg, errCode);
    }

    @Override
    public void onSuccess(int pageflag, PatientAddPhotoModel model) {
        outer.hideLoading();
        // A null model leaves the recorder open with the loading view hidden and nothing shown.
        if (model != null) {
            outer.showToast(0, "上传成功");
            outer.setResult(RecorderVideoActivityShow.RESULT_OK);
            outer.finish();
        }
    }
}
