/*
 * Describes a POST call to /patient/modifyprivacy with a BaseModel result. modifyPrivacy puts
 * mrid, phone, address, emergency and extra into mParams in one call and, unlike
 * ModifyPatientRequest, does not call reload.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.util.http.model.BaseModel;

public class ModifyPrivacyRequest extends BaseRequest<BaseModel> {
    private static String tag = ModifyPrivacyRequest.class.getSimpleName();
    private static String url = "/patient/modifyprivacy";

    public void modifyPrivacy(String pid, String phone, String address, String emergency,
            String extra) {
        mParams.add("mrid", pid);
        mParams.add("phone", phone);
        mParams.add("address", address);
        mParams.add("emergency", emergency);
        mParams.add("extra", extra);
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
