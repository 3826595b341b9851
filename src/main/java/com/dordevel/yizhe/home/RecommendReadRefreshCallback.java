/*
 * Handles a further page of recommended items. A non-empty page is added to the shared
 * RecommendManager and the list is redrawn. An empty page or an error changes the adapter's load
 * state before the redraw. A null reply does nothing.
 */
package com.dordevel.yizhe.home;

import com.dordevel.yizhe.easemob.chatui.utils.RecommendManager;
import com.dordevel.yizhe.util.http.model.RecommendReportModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

class RecommendReadRefreshCallback implements BaseRequest.LoadListener<RecommendReportModel> {

    final RecommendReadActivity activity;

    RecommendReadRefreshCallback(RecommendReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(int pageflag, int errCode, String errMsg) {
        // An error sets both load-state flags to true, while an empty page below sets both to
        // false.
        activity.adapter.setLoadState(true, true);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(int pageflag, RecommendReportModel obj) {
        if (obj != null) {
            if (obj.data != null && !obj.data.isEmpty()) {

                // This uses addData, whereas the first load uses setData.
                RecommendManager.getInstance().addData(obj.data);

                activity.adapter.notifyDataSetChanged();
            } else {

                activity.adapter.setLoadState(false, false);
                activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
