/*
 * Describes a POST call to /norm/normIndex whose response maps to NormNormIndexModel. Here the
 * path is held in an instance field rather than a static one.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.util.http.model.NormNormIndexModel;

/**
 * 获取常规方案
 * 
 */
public class NormIndexRequest extends BaseRequest<NormNormIndexModel> {

    private String url = "/norm/normIndex";

    @Override
    public String getApiUrl() {

        return url;
    }

    @Override
    public Class<?> getModelClass() {

        return NormNormIndexModel.class;
    }

    @Override
    protected boolean isPost() {
        return true;
    }
}
