/*
 * Describes a POST call to /patient/consultation with a PatientConsultationModel result.
 * submitConsultation puts three values into mParams and then calls reload. The doctors string goes
 * out as doctorids unchanged, because unlike ConsultationSnapshotRequest it does no joining of ids
 * itself.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.util.http.model.PatientConsultationModel;

public class ConsultationRequest extends BaseRequest<PatientConsultationModel> {

    private static String tag = ConsultationRequest.class.getSimpleName();
    private static String url = "/patient/consultation";

    public void submitConsultation(String pid, String doctors, String questions) {
        mParams.add("conid", pid);
        mParams.add("doctorids", doctors);
        mParams.add("mrid", questions);
        reload();
    }

    @Override
    public String getApiUrl() {
        return url;
    }

    @Override
    public Class<?> getModelClass() {
        return PatientConsultationModel.class;
    }

    @Override
    protected boolean isPost() {
        return true;
    }

}
