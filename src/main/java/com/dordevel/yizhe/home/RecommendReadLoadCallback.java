/*
 * Puts the first page of recommended items into the shared RecommendManager singleton, then has
 * the activity load its views. Start and error events do nothing.
 */
package com.dordevel.yizhe.home;

import com.dordevel.yizhe.easemob.chatui.utils.RecommendManager;
import com.dordevel.yizhe.util.http.model.RecommendReportModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

import java.util.List;

class RecommendReadLoadCallback implements BaseRequest.LoadListener<RecommendReportModel> {

    final RecommendReadActivity activity;

    RecommendReadLoadCallback(RecommendReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(int pageflag, int errCode, String errMsg) {
    }

    @Override
    public void onSuccess(int pageflag, RecommendReportModel obj) {

        List<RecommendReportModel.RecommendItem> data = obj.data;

        // A null data list leaves both the manager and the views as they were.
        if (data != null) {
            RecommendManager.getInstance().setData(data);

            activity.loadData();
        }
    }
}
