/*
 * Stores the client value from a DoctorClientModel reply into ChatActivity. Start and error are
 * ignored, so a failed request leaves client unchanged.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.dordevel.yizhe.util.http.model.DoctorClientModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

class DoctorClientCallback implements BaseRequest.LoadListener<DoctorClientModel> {
    final ChatActivity activity;

    DoctorClientCallback(ChatActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onStart() {

    }

    @Override
    public void onError(int pageflag, int errCode, String errMsg) {

    }

    @Override
    public void onSuccess(int pageflag, DoctorClientModel obj) {
        // Only ret 1 stores obj.data.client, and data is read without a check in that case.
        if (obj != null && obj.ret == 1)
            activity.client = obj.data.client;
    }

}
