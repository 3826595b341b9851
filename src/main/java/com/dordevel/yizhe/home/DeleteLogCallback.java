/*
 * Reports the result of a delete-log request for CheckRoomActivity's log list. Progress shows on
 * start and hides on either outcome. Failures are toasted, and a success toasts the message,
 * refreshes the activity and redraws its log adapter.
 */
package com.dordevel.yizhe.home;

import android.text.TextUtils;

import com.dordevel.yizhe.util.http.model.BaseModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;
import com.dordevel.yizhe.widget.ToastUtil;

class DeleteLogCallback implements BaseRequest.LoadListener<BaseModel> {
    final CheckRoomActivity.LogAdapter adapter;

    DeleteLogCallback(CheckRoomActivity.LogAdapter that) {
        this.adapter = that;
    }

    /**
     * A null or empty message produces no toast, so an error without text passes silently.
     */
    private void showError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show(adapter.activity, msg);
        }
    }

    @Override
    public void onStart() {
        adapter.showProgress();
    }

    @Override
    public void onError(int pageflag, int errCode, String errMsg) {
        adapter.dismissProgress();
        showError(errMsg);
    }

    @Override
    public void onSuccess(int pageflag, BaseModel obj) {
        adapter.dismissProgress();
        if (obj != null) {
            // A ret of 1 means success, and any other value shows the server message as an error.
            // A null response only hides the progress indicator.
            if (obj.ret != 1) {
                showError(obj.msg);
            } else {
                ToastUtil.show(adapter.activity, obj.msg);
                adapter.activity.refresh();
                adapter.activity.logAdapter.notifyDataSetChanged();
            }
        }
    }
}
