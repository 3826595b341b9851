/*
 * Reports the result of a call-invite request from ChatActivity. Success toasts that a callback
 * call will follow, and a failed reply goes to showError.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.dordevel.yizhe.util.http.model.BaseModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;
import com.dordevel.yizhe.widget.ToastUtil;

class CallInviteCallback implements BaseRequest.LoadListener<BaseModel> {
    final ChatActivity activity;

    CallInviteCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(int pageflag, int errCode, String errMsg) {
        // onStart shows nothing, yet an error still calls hideLoading before showing the message
        // with its code.
        activity.hideLoading();
        activity.showError(errMsg, errCode);
    }

    @Override
    public void onSuccess(int pageflag, BaseModel obj) {
        // A null result is ignored silently. A ret other than 1 is passed to showError as the
        // error code, together with msg.
        if (obj != null && obj.ret == 1) {
            ToastUtil.show(activity, "稍后您将收到回拨电话");
        } else if (obj != null) {
            activity.showError(obj.msg, obj.ret);
        }

    }

}
