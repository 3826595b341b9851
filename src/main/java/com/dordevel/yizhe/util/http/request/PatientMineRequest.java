/*
 * Fetches PatientMineModel data from /patient/mine with needCache true. setStatus keys the cache
 * by status alone. setStatusAndName builds a combined key, and setMixLimit changes mixlimit
 * without touching the key.
 */
package com.dordevel.yizhe.util.http.request;

import android.text.TextUtils;

import com.dordevel.yizhe.util.http.model.PatientMineModel;

/**
 * 我的病历请求数据
 * 
 */
public class PatientMineRequest extends BaseRequest<PatientMineModel> {
    private static String url = "/patient/mine";

    public void setStatus(String status) {
        mParams.add("status", status);
        mCacheKey = status;
    }

    /**
     * 根据状态类型拉取拉取病人列表
     * 
     * @param status
     * @param num
     */
    public void setStatusAndName(String status, int num, String nameString) {
        // The cache key combines status, mixlimit and name, so calls that differ in any of them
        // use separate cache entries.
        mParams.add("status", status);
        // An empty or null name removes any earlier name parameter instead of sending an empty
        // one.
        if (!TextUtils.isEmpty(nameString)) {
            System.out.println(nameString + "name");
            mParams.remove("name");
            mParams.add("name", nameString);
        } else {
            mParams.remove("name");
        }
        // Removing before adding keeps a single mixlimit value across repeated calls, and
        // setMixLimit below does the same.
        mParams.remove("mixlimit");
        mParams.add("mixlimit", num + "");
        // For status "1", num 20 and no name, the key is "1_20_". With name "abc" it becomes
        // "1_20_abc".
        mCacheKey = status + "_" + num + "_" + (TextUtils.isEmpty(nameString) ? "" : nameString);
    }

    public void setMixLimit(int num) {
        mParams.remove("mixlimit");
        mParams.add("mixlimit", num + "");
    }

    @Override
    public String getApiUrl() {
        return url;
    }

    @Override
    public Class<?> getModelClass() {
        return PatientMineModel.class;
    }

    @Override
    protected boolean needCache() {
        return true;
    }

    @Override
    protected boolean isPost() {
        return super.isPost();
    }

}
