/*
 * Fetches IDsModel data for one mrid from /patient/patientconsultationlist with needCache true.
 * setPatientId writes the same pid into the mrid parameter and into mCacheKey, so the two always
 * match.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.util.http.model.IDsModel;

public class PatientConsultationListRequest extends BaseRequest<IDsModel> {
    private static String tag = PatientConsultationListRequest.class.getSimpleName();
    private static String url = "/patient/patientconsultationlist";

    public void setPatientId(String pid) {
        mParams.add("mrid", pid);
        mCacheKey = pid;
    }

    @Override
    public String getApiUrl() {
        return url;
    }

    @Override
    public Class<?> getModelClass() {
        return IDsModel.class;
    }

    @Override
    protected boolean needCache() {
        return true;
    }
}
