/*
 * Reacts to the AdvantageRequest sent by GoodAtSubmitClickListener by showing the activity's
 * downloadingLayout when loading starts and hiding it on error or success. On a result whose ret
 * is 1, it shows the server message, calls loadAdvantage on the activity and then finishes it. Any
 * other ret, and any error, only shows the message.
 */
package com.dordevel.yizhe.mine;

import android.text.TextUtils;
import android.view.View;

import com.dordevel.yizhe.util.http.model.BaseModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;
import com.dordevel.yizhe.widget.ToastUtil;

class GoodAtSubmitLoadListener implements BaseRequest.LoadListener<BaseModel> {
    final GoodAtSubmitClickListener parent;
    
    GoodAtSubmitLoadListener(GoodAtSubmitClickListener clickListener) {
        this.parent = clickListener;
    }

    /**
     * Null or empty messages are skipped, so no blank toast appears.
     */
    private void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show(parent.activity, msg);
        }
    }
    
    @Override
    public void onStart() {
        parent.activity.downloadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(int what, int errorCode, String msg) {
        parent.activity.downloadingLayout.setVisibility(View.GONE);
        showToast(msg);
    }

    @Override
    public void onSuccess(int what, BaseModel result) {
        parent.activity.downloadingLayout.setVisibility(View.GONE);
        // A null result only hides the layout, with no toast and no finish.
        if (result != null) {
            if (result.ret != 1) {
                showToast(result.msg);
            } else {
                ToastUtil.show(parent.activity, result.msg);
                parent.activity.loadAdvantage();
                parent.activity.finish();
            }
        }
    }
}
