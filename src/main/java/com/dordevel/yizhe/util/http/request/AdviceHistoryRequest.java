/*
 * Describes a POST call to /advice/adviceHistory whose response maps to AdviceListModel, with
 * needCache returning false. It sets no parameters itself, so any must come through the inherited
 * mParams.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.util.http.model.AdviceListModel;

public class AdviceHistoryRequest extends BaseRequest<AdviceListModel> {
    private static String url = "/advice/adviceHistory";

    @Override
    public String getApiUrl() {
        return url;
    }

    @Override
    public Class<?> getModelClass() {
        return AdviceListModel.class;
    }

    @Override
    protected boolean isPost() {
        return true;
    }

    @Override
    protected boolean needCache() {
        return false;
    }
}
