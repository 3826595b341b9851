/*
 * Listener for the update check request: a request error or a null model calls
 * onUpdateCheckFailed, while a non-null model is stored on the activity and handed to
 * MainUpdateHandler as message 1.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.dordevel.yizhe.util.http.model.UpDateModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

class UpdateCallback implements BaseRequest.LoadListener<UpDateModel> {
    final MainActivity activity;

    UpdateCallback(MainActivity mainActivity){
        activity = mainActivity;
    }
    
    /**
     * Nothing is done when the request starts.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onError(int pageflag, int errCode, String errMsg) {
        activity.onUpdateCheckFailed();
    }

    @Override
    public void onSuccess(int pageflag, UpDateModel upDateModel) {
        if (upDateModel == null) {
            activity.onUpdateCheckFailed();

        } else {
            // The model is stored before the message is sent, so MainUpdateHandler can read it when
            // handling what 1.
            activity.updateModel = upDateModel;
            activity.updateHandler.sendEmptyMessage(1);
        }
    }
}
