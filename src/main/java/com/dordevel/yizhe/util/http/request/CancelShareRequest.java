/*
 * Describes a POST call to /patient/cancelshare with a BaseModel result. cancelShare adds its id
 * argument to mParams as id and does not call reload.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.util.http.model.BaseModel;

public class CancelShareRequest extends BaseRequest<BaseModel> {
    private static String tag = CancelShareRequest.class.getSimpleName();
    private static String url = "/patient/cancelshare";

    public void cancelShare(String pid, String id) {
        mParams.add("id", id);
    }

    @Override
    public String getApiUrl() {
        return url;
    }

    @Override
    protected boolean isPost() {
        return true;
    }

}
