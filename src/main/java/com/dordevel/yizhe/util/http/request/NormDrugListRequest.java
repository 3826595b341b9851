/*
 * Describes a POST call to /norm/getDrugList whose response maps to NormGetDrugListsModel, with
 * needCache returning false. It defines no parameter setters of its own.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.util.http.model.NormGetDrugListsModel;

/**
 * 获取药物方案
 *
 */
public class NormDrugListRequest extends BaseRequest<NormGetDrugListsModel> {

    private static String url = "/norm/getDrugList";

    @Override
    public String getApiUrl() {

        return url;
    }

    @Override
    public Class<?> getModelClass() {

        return NormGetDrugListsModel.class;
    }

    @Override
    protected boolean isPost() {

        return true;
    }

    @Override
    protected boolean needCache() {
        return false;
    };

}
