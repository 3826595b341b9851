/*
 * Describes the recommend-report endpoint to BaseRequest. Replies are parsed into
 * RecommendReportModel and are never cached. Unlike DeleteAdviceApi, it does not override isPost.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.util.http.model.RecommendReportModel;

public class RecommendReportApi extends BaseRequest<RecommendReportModel> {
    private static String API_URL = "/doctor/recommendreport";


    @Override
    protected boolean needCache() {
        return false;
    }

    @Override
    public Class<?> getModelClass() {
        return RecommendReportModel.class;
    }

    @Override
    public String getApiUrl() {
        return API_URL;
    }

}
