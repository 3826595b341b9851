/*
 * Handles the reply to an examine request from WithdrawActivity. The spinner shows on start and
 * hides on any outcome, and the reply text decides what follows.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.widget.Toast;

import com.dordevel.yizhe.util.http.model.ExamineModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

class ExamineCallback implements BaseRequest.LoadListener<ExamineModel> {
    final WithdrawActivity activity;

    ExamineCallback(WithdrawActivity activity) {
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
    public void onSuccess(int pageflag, ExamineModel obj) {
        activity.hideLoading();
        if (obj != null) {
            // Success is recognised by msg equal to the literal 成功, not by ret; that opens the
            // success dialog, and any other text is toasted. A null obj only hides loading.
            if (!obj.msg.equals("成功")) {
                Toast.makeText(activity.getBaseContext(), obj.msg, Toast.LENGTH_SHORT).show();
            } else if (obj.msg.equals("成功")) {
                activity.showSuccessDialog();
            }
        }
    }

}
