/*
 * Describes a POST call to /patient/closeconsultation whose response maps to ConstactModel rather
 * than BaseModel, with needCache false. It defines no parameter setters of its own.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.util.http.model.ConstactModel;

public class CloseConsultationRequest extends BaseRequest<ConstactModel> {
    private static String url = "/patient/closeconsultation";

    @Override
    public String getApiUrl() {
        return url;
    }

    @Override
    public Class<?> getModelClass() {
        return ConstactModel.class;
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
