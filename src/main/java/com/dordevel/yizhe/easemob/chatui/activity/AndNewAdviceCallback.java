/*
 * Drives the loading indicator and the outcome of one request made from AndNewAdviceActivity. The
 * spinner shows on start and is hidden on error or success, and the screen closes only when the
 * server reports success.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.text.TextUtils;

import com.dordevel.yizhe.util.http.model.BaseModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;
import com.dordevel.yizhe.widget.ToastUtil;

class AndNewAdviceCallback implements BaseRequest.LoadListener<BaseModel> {
    final AndNewAdviceActivity activity;

    AndNewAdviceCallback(AndNewAdviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showLoading();
    }

    @Override
    public void onError(int pageflag, int errCode, String errMsg) {
        activity.showMessage(errMsg);
        activity.hideLoading();

    }

    @Override
    public void onSuccess(int pageflag, BaseModel obj) {
        activity.hideLoading();
        // Only ret 1 finishes the activity. Any other ret toasts msg and keeps the screen open, so
        // the user can retry. obj is read without a null check.
        if (obj.ret == 1) {
            if (!TextUtils.isEmpty(obj.msg)) {
                ToastUtil.show(activity, obj.msg);
            }
            activity.finish();
        } else {
            if (!TextUtils.isEmpty(obj.msg)) {
                ToastUtil.show(activity, obj.msg);
            }
        }

    }

}
