/*
 * Relays the stages of an advice-info request to SendAdviceActivity. The loading indicator is
 * shown on start and hidden on error or success, and the returned model is shown only when it is
 * non-null.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.dordevel.yizhe.util.http.model.GetAdviceInfoModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

class AdviceInfoLoadListener implements BaseRequest.LoadListener<GetAdviceInfoModel> {
    final SendAdviceActivity outer;

    AdviceInfoLoadListener(SendAdviceActivity activity) {
        outer = activity;
    }

    @Override
    public void onStart() {
        outer.showLoading();
    }

    @Override
    public void onError(int pageflag, int errCode, String errMsg) {
        // Errors are not reported to the user; the indicator is only cleared.
        outer.hideLoading();
    }

    @Override
    public void onSuccess(int pageflag, GetAdviceInfoModel obj) {
        outer.hideLoading();
        if (obj != null) {
            outer.showAdvice(obj);
        }
    }
}
