/*
 * Handles the advice list request for DoctorsAdviceActivity: it shows loading on start, reports
 * the error text on failure, and on success caches the model under the activity's adviceKey before
 * rendering it.
 */
package com.dordevel.yizhe.home;

import com.dordevel.yizhe.cache.CacheStore;
import com.dordevel.yizhe.util.http.model.AdviceListModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

class AdviceListCallback implements BaseRequest.LoadListener<AdviceListModel> {

    final DoctorsAdviceActivity activity;

    AdviceListCallback(DoctorsAdviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showLoading();
        activity.showLoading();
    }

    @Override
    public void onError(int pageflag, int errCode, String errMsg) {
        activity.showMessage(errMsg);
        activity.hideLoading();
    }

    @Override
    public void onSuccess(int flag, AdviceListModel obj) {
        // A null model leaves the loading state up and neither caches nor updates the list.
        if (obj != null) {
            activity.hideLoading();
        }
        if (obj != null) {
            CacheStore.save(activity.adviceKey, obj);
            activity.updateAdviceList(obj);
        }
    }
}
