/*
 * Fetches PatientInfoModel data from /patient/info with needCache true. setPatientId sends the pid
 * as id and also uses it as mCacheKey.
 */
package com.dordevel.yizhe.util.http.request;

import com.loopj.android.http.RequestParams;
import com.dordevel.yizhe.util.http.model.PatientInfoModel;

public class PatientInfoRequest extends BaseRequest<PatientInfoModel> {
    private static String tag = PatientInfoRequest.class.getSimpleName();
    private static String url = "/patient/info";

    public void setPatientId(String pid) {
        mParams.add("id", pid);
        mCacheKey = pid;
    }

    /**
     * The empty body replaces the inherited setRequestParams, so none of its handling of mParams
     * or mPageFlag runs for this request.
     */
    @Override
    protected void setRequestParams(RequestParams mParams, int mPageFlag) {
    }

    @Override
    public String getApiUrl() {
        return url;
    }

    @Override
    public Class<?> getModelClass() {
        return PatientInfoModel.class;
    }

    @Override
    protected boolean needCache() {
        return true;
    }
}
