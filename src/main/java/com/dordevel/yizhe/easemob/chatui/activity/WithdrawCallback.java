/*
 * Loads withdraw information for WithdrawActivity. Loading shows on start and hides on either
 * outcome, and a failure shows no message.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.dordevel.yizhe.util.http.model.WithDrawModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

class WithdrawCallback implements BaseRequest.LoadListener<WithDrawModel> {
    final WithdrawActivity activity;

    WithdrawCallback(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showLoading();
    }

    @Override
    public void onError(int pageflag, int errCode, String errMsg) {
        activity.hideLoading();
    }

    @Override
    public void onSuccess(int pageflag, WithDrawModel obj) {
        // The model is handed over before loading hides, and it is passed even when null.
        activity.displayWithdrawInfo(obj);
        activity.hideLoading();
    }

}
