/*
 * Does for the send-advice request what SaveTemplateLoadListener does for saving. It shows loading
 * at start and reports errors as toasts. On ret 1 it confirms with a toast and closes
 * SendAdviceActivity.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.text.TextUtils;

import com.dordevel.yizhe.util.http.model.BaseModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;
import com.dordevel.yizhe.widget.ToastUtil;

class SendAdviceLoadListener implements BaseRequest.LoadListener<BaseModel> {
    final SendAdviceClickListener outer;

    SendAdviceLoadListener(SendAdviceClickListener listener) {
        outer = listener;
    }

    @Override
    public void onStart() {
        outer.outer.showLoading();
    }

    @Override
    public void onError(int pageflag, int errCode, String errMsg) {
        // Falls back to the error code as text when errMsg is empty; for example, errCode 404
        // gives a toast reading 404.
        if (!TextUtils.isEmpty(errMsg)) {
            ToastUtil.show(outer.outer, errMsg);
        } else {
            ToastUtil.show(outer.outer, errCode + "");
        }

        outer.outer.hideLoading();
    }

    @Override
    public void onSuccess(int pageflag, BaseModel obj) {
        outer.outer.hideLoading();
        // Any ret other than 1 is a rejection. Its msg is shown only when non-empty; otherwise the
        // failure passes without notice.
        if (obj.ret != 1) {
            if (!TextUtils.isEmpty(obj.msg)) {
                ToastUtil.show(outer.outer, obj.msg);
            }
        } else {
            ToastUtil.show(outer.outer, "发送成功");
            outer.outer.finish();
        }
    }
}
