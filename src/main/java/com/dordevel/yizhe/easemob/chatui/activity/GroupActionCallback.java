/*
 * Listener for a group action request. Errors go to activity.showError with the message and the
 * code. A reply with ret 1 reloads the group; a null model or any other ret does nothing.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.dordevel.yizhe.util.http.model.BaseModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

class GroupActionCallback implements BaseRequest.LoadListener<BaseModel> {
    final GroupDetailsActivity activity;

    GroupActionCallback(GroupDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(int pageflag, int errCode, String errMsg) {
        activity.showError(errMsg, errCode);
    }

    @Override
    public void onSuccess(int pageflag, BaseModel obj) {
        if (null != obj && obj.ret == 1) {
            activity.reloadGroup();
        }
    }

}
