/*
 * Describes a POST call to /doctor/opencall with a BaseModel result and needCache false. It
 * defines no parameter setters of its own.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.util.http.model.BaseModel;

public class DoctorOpenCallRequest extends BaseRequest<BaseModel> {

    private static String url = "/doctor/opencall";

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
