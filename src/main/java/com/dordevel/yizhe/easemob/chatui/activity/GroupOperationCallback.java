/*
 * Listener for a server request about the given usernames. On error it closes the loading dialog
 * if it is still showing and toasts the error text. On success it passes the same names to
 * activity.operationSuccess, whatever the reply's ret is.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.dordevel.yizhe.util.http.model.BaseModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;
import com.dordevel.yizhe.widget.ToastUtil;

class GroupOperationCallback implements BaseRequest.LoadListener<BaseModel> {
    final GroupDetailsActivity activity;
    /**
     * The usernames the request was made for, handed unchanged to operationSuccess.
     */
    private final String[] names;

    GroupOperationCallback(GroupDetailsActivity activity, String[] names) {
        this.activity = activity;
        this.names = names;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(int pageflag, int errCode, String errMsg) {
        if (activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        ToastUtil.show(activity.getApplicationContext(), errMsg);
    }

    @Override
    public void onSuccess(int pageflag, BaseModel obj) {
        activity.operationSuccess(names);
    }
}
