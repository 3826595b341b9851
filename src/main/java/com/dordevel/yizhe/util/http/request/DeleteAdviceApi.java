/*
 * Describes the delete-one-advice endpoint to the BaseRequest machinery. It is a POST to a fixed
 * path, its reply is parsed into a plain BaseModel, and it is never cached.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.util.http.model.BaseModel;

public class DeleteAdviceApi extends BaseRequest<BaseModel> {


    private static String API_URL = "/advice/delOneAdvice";


    @Override
    protected boolean needCache() {
        return false;
    }

    @Override
    protected boolean isPost() {
        return true;
    }

    @Override
    public Class<?> getModelClass() {
        return BaseModel.class;
    }

    @Override
    public String getApiUrl() {
        return API_URL;
    }

}
