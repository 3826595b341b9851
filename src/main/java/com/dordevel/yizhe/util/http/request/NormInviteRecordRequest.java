/*
 * Describes a POST call to /norm/inviteRecord. getModelClass and needCache both come from
 * BaseRequest.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.util.http.model.BaseModel;

/**
 * 获取邀请记录
 * 
 */
public class NormInviteRecordRequest extends BaseRequest<BaseModel> {

    @Override
    public String getApiUrl() {

        return "/norm/inviteRecord";
    }

    @Override
    protected boolean isPost() {

        return true;
    }

}
