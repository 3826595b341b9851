/*
 * Edits a patient through a POST to /patient/modify with needCache false. Each setter puts the id
 * and its own fields into mParams and then calls reload. setTreatResult packs a list into one
 * Base64 string.
 */
package com.dordevel.yizhe.util.http.request;

import android.util.Base64;

import com.dordevel.yizhe.util.http.model.BaseModel;

import java.util.ArrayList;

public class ModifyPatientRequest extends BaseRequest<BaseModel> {

    private static String tag = ModifyPatientRequest.class.getSimpleName();
    private static String url = "/patient/modify";

    public void setHead(String pid, String head) {
        mParams.add("id", pid);
        mParams.add("head", head);
        reload();
    }

    public void setStatusFlag(String pid, String status, int flag) {
        mParams.add("id", pid);
        mParams.add("status", status);
        mParams.add("flag", flag + "");
        reload();
    }

    public void setTreatResult(String pid, ArrayList<String> treatResults, int flag) {

        mParams.add("id", pid);
        mParams.add("flag", flag + "");
        String value = "";
        try {
            // ["A","B"] first builds "#A#B", and replaceFirst then drops the leading # to give
            // "A#B" before encoding.
            for (String item : treatResults) {
                value = value + "#" + item;
            }
            value = value + "";
            // An empty list encodes to an empty string. A null list throws inside the try, and
            // treatresult is still sent as the empty value.
            value = Base64.encodeToString(value.replaceFirst("#", "").getBytes(), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mParams.add("treatresult", value);
        reload();
    }

    @Override
    public String getApiUrl() {
        return url;
    }

    @Override
    public Class<?> getModelClass() {
        return BaseModel.class;
    }

    @Override
    protected boolean isPost() {
        return true;
    }

    @Override
    protected boolean needCache() {
        return false;
    }

}
