/*
 * A load listener for BaseModel requests whose start, error and success callbacks are all empty,
 * so whatever the request returns or fails with has no effect on the caller.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.dordevel.yizhe.util.http.model.BaseModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

class EmptyBaseModelCallback implements BaseRequest.LoadListener<BaseModel>{
    final GroupDetailsActivity.GroupMemberAdapter adapter;

    EmptyBaseModelCallback(GroupDetailsActivity.GroupMemberAdapter adapter){
        this.adapter=adapter;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(int pageflag, int errCode, String errMsg) {

    }

    @Override
    public void onSuccess(int pageflag, BaseModel obj) {

    }
}
