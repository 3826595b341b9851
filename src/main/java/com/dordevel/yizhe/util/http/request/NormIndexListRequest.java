/*
 * Describes a POST call to /norm/indexList whose response maps to PatientIdexNormListModel. The
 * path is a literal, and needCache is inherited from BaseRequest.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.util.http.model.PatientIdexNormListModel;

/**
 * 获取指标对比数据
 * 
 */
public class NormIndexListRequest extends BaseRequest<PatientIdexNormListModel> {

    @Override
    public String getApiUrl() {

        return "/norm/indexList";
    }

    @Override
    public Class<?> getModelClass() {

        return PatientIdexNormListModel.class;
    }

    @Override
    protected boolean isPost() {

        return true;
    }

}
