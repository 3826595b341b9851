/*
 * Describes a POST call to /patient/updatePhoto with a BaseModel result. updatePhoto puts time,
 * text, id and url into mParams, sending time unchanged as text, and then calls reload.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.util.http.model.BaseModel;

public class UpdatePhotoRequest extends BaseRequest<BaseModel> {
    private static String tag = UpdatePhotoRequest.class.getSimpleName();
    private static String url = "/patient/updatePhoto";

    public void updatePhoto(long time, String pid, String text, String url) {
        mParams.add("time", time + "");
        mParams.add("text", text);
        mParams.add("id", pid);
        mParams.add("url", url);
        reload();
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
