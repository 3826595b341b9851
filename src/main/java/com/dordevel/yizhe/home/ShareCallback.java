/*
 * Reports the share-doctor request started by ShareDialogClickListener, showing loading while it
 * runs. A request error shows the error, hides loading and closes AddPatientActivity. A ret of 1
 * toasts the message and closes the activity. Any other ret shows the error but keeps the screen
 * open, and a null response only hides loading.
 */
package com.dordevel.yizhe.home;

import com.dordevel.yizhe.util.http.model.BaseModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;
import com.dordevel.yizhe.widget.ToastUtil;

class ShareCallback implements BaseRequest.LoadListener<BaseModel>{
    final ShareDialogClickListener parent;

    ShareCallback(ShareDialogClickListener that) {
        this.parent = that;
    }

    @Override
    public void onStart() {
        this.parent.activity.showLoading();
    }

    @Override
    public void onError(int pageflag, int errCode, String errMsg) {
        this.parent.activity.showError(errMsg, errCode);
        this.parent.activity.hideLoading();
        this.parent.activity.finish();
    }

    @Override
    public void onSuccess(int pageflag, BaseModel obj) {
        this.parent.activity.hideLoading();
        if (obj != null) {
            if (obj.ret != 1) {
                this.parent.activity.showError(obj.msg, obj.ret);
            } else {
                ToastUtil.show(this.parent.activity, obj.msg);
                this.parent.activity.finish();
            }
        }
    }
}
