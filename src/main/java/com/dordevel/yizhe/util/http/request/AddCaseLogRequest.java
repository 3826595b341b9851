/*
 * Describes a POST call to /case/addlog with a BaseModel result. addLog only puts the mrid and
 * text values into the inherited mParams, and it does not call reload itself.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.util.http.model.BaseModel;

public class AddCaseLogRequest extends BaseRequest<BaseModel> {

    private static String tag = AddCaseLogRequest.class.getSimpleName();
    private static String url = "/case/addlog";

    public void addLog(String pid, String text) {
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
