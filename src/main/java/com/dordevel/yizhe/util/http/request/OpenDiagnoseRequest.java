/*
 * Describes a POST call to /advice/open_diagnose whose response maps to DiagnoseModel, with
 * needCache false. The explicit constructor only calls super, and no parameter setters are defined
 * here.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.util.http.model.DiagnoseModel;

public class OpenDiagnoseRequest extends BaseRequest<DiagnoseModel> {
    private static String url = "/advice/open_diagnose";

    public OpenDiagnoseRequest() {
        super();
    }

    @Override
    public String getApiUrl() {
        return url;
    }

    @Override
    public Class<?> getModelClass() {
        return DiagnoseModel.class;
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
