/*
 * Describes a POST call to /patient/delPhoto with a BaseModel result. deletePhoto puts its two
 * arguments into mParams under the keys mrid and id, and it does not call reload.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.util.http.model.BaseModel;

/**
 * 删除病人相册中的照片
 */
public class DeletePhotoRequest extends BaseRequest<BaseModel> {
    private static String tag = DeletePhotoRequest.class.getSimpleName();
    private static String url = "/patient/delPhoto";

    public void deletePhoto(String pid, String id) {
        mParams.add("mrid", id);
        mParams.add("id", pid);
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
