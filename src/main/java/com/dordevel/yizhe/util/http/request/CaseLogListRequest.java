/*
 * Loads /case/loglist into PatientLogModel with needCache returning true. setMrid writes the same
 * id into the mrid parameter and into mCacheKey, so the cache key always matches the record
 * requested.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.util.http.model.PatientLogModel;

public class CaseLogListRequest extends BaseRequest<PatientLogModel> {
    private static String tag = CaseLogListRequest.class.getSimpleName();
    private static String url = "/case/loglist";

    public void setMrid(String id) {
        mParams.add("mrid", id);
        mCacheKey = id;
    }

    @Override
    public String getApiUrl() {
        return url;
    }

    @Override
    public Class<?> getModelClass() {
        return PatientLogModel.class;
    }

    @Override
    protected boolean needCache() {
        return true;
    }
}
