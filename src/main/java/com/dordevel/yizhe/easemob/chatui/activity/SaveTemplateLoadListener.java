/*
 * Turns the save-template request's callbacks into feedback on SendAdviceActivity. Loading is
 * shown at start and hidden at the end, errors and rejected results become toasts, and the
 * activity closes after a successful save.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.text.TextUtils;

import com.dordevel.yizhe.util.http.model.BaseModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;
import com.dordevel.yizhe.widget.ToastUtil;

class SaveTemplateLoadListener implements BaseRequest.LoadListener<BaseModel> {
    final SaveTemplateClickListener outer;

    SaveTemplateLoadListener(SaveTemplateClickListener listener) {
        outer = listener;
    }

    @Override
    public void onStart() {
        outer.outer.showLoading();
    }

    @Override
    public void onError(int pageflag, int errCode, String errMsg) {
        // With no message text the numeric code is shown instead; for example, errCode 500 gives a
        // toast reading 500.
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
        if (obj != null) {
            // Only ret 1 counts as success; any other value shows the server's msg. A null model
            // only hides the loading view and gives no feedback.
            if (obj.ret != 1) {
                ToastUtil.show(outer.outer, obj.msg);
            } else {
                ToastUtil.show(outer.outer, "保存成功");
                outer.outer.finish();
            }
        }
    }
}
