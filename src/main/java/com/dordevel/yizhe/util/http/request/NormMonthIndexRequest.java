/*
 * Describes a POST call to /norm/getMonthIndex whose response maps to NormGetMonthIndexModel, with
 * needCache returning false. It defines no parameter setters of its own.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.util.http.model.NormGetMonthIndexModel;

/**
 * 获取指标月平均
 * 
 */
public class NormMonthIndexRequest extends BaseRequest<NormGetMonthIndexModel> {

    private static String url = "/norm/getMonthIndex";

    @Override
    public String getApiUrl() {

        return url;
    }

    @Override
    public Class<?> getModelClass() {

        return NormGetMonthIndexModel.class;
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
