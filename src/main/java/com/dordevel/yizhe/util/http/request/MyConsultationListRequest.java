/*
 * Describes a POST call to /patient/myconsultationlist whose response maps to IDsModel, with
 * needCache false. The explicit constructor only calls super, and no parameter setters are defined
 * here.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.util.http.model.IDsModel;

public class MyConsultationListRequest extends BaseRequest<IDsModel> {
    private static String tag = MyConsultationListRequest.class.getSimpleName();
    private static String url = "/patient/myconsultationlist";

    public MyConsultationListRequest() {
        super();
    }

    @Override
    public String getApiUrl() {
        return url;
    }

    @Override
    protected boolean isPost() {
        return true;
    }

    @Override
    public Class<?> getModelClass() {
        return IDsModel.class;
    }

    @Override
    protected boolean needCache() {
        return false;
    }
}
