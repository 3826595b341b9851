/*
 * Describes a POST call to /patient/delconsultation whose response maps to BaseModel, with
 * needCache returning false. It defines no parameter setters of its own.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.util.http.model.BaseModel;

public class DeleteConsultationRequest extends BaseRequest<BaseModel> {
    private static String url = "/patient/delconsultation";

    @Override
    public String getApiUrl() {
        return url;
    }

    @Override
    public Class<?> getModelClass() {
        return BaseModel.class;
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
