/*
 * Describes a POST call to /case/addshorthand with a BaseModel result. addShorthand places the
 * mrid and text values into the inherited mParams, and unlike the photo requests it does not call
 * reload.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.util.http.model.BaseModel;

public class AddShorthandRequest extends BaseRequest<BaseModel> {

    private static String tag = AddShorthandRequest.class.getSimpleName();
    private static String url = "/case/addshorthand";

    public void addShorthand(String pid, String text) {
        mParams.add("mrid", pid);
        mParams.add("text", text);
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
