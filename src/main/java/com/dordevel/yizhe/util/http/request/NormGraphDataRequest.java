/*
 * Describes a POST call to /norm/graphData whose response maps to PatientGraphDataModel. The path
 * is a literal rather than a field, and needCache is inherited.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.util.http.model.PatientGraphDataModel;

/**
 * 获取指标图数据
 * 
 */
public class NormGraphDataRequest extends BaseRequest<PatientGraphDataModel> {

    @Override
    public String getApiUrl() {

        return "/norm/graphData";
    }

    @Override
    public Class<?> getModelClass() {

        return PatientGraphDataModel.class;
    }

    @Override
    protected boolean isPost() {
        return true;
    }

}
