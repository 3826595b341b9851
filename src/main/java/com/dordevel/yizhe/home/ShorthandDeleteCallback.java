/*
 * Drives the delete request for one shorthand log entry. A downloading indicator is shown when the
 * request starts and hidden on every outcome. Errors and results other than 1 are shown as toasts
 * when they carry text. A successful delete shows the server's message and reloads the log list.
 */
package com.dordevel.yizhe.home;

import android.text.TextUtils;
import android.view.View;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.util.http.model.BaseModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;
import com.dordevel.yizhe.widget.ToastUtil;

class ShorthandDeleteCallback implements BaseRequest.LoadListener<BaseModel> {

    final ShorthandActivity.LogAdapter adapter;

    ShorthandDeleteCallback(ShorthandActivity.LogAdapter adapter) {
        this.adapter = adapter;
    }
    /**
     * Null or empty messages are dropped, so no blank toast appears.
     */
    private void showErrorMessage(String errorMessage) {
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtil.show(adapter.activity, errorMessage);
        }
    }
    @Override
    public void onStart() {

        adapter.activity.findViewById(R.id.downloading).setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(int pageflag, int errCode, String errMsg) {

        adapter.activity.findViewById(R.id.downloading).setVisibility(View.GONE);
        showErrorMessage(errMsg);
    }

    @Override
    public void onSuccess(int pageflag, BaseModel obj) {

        adapter.activity.findViewById(R.id.downloading).setVisibility(View.GONE);
        if (obj != null) {

            if (obj.ret != 1) {
                showErrorMessage(obj.msg);
            } else {

                ToastUtil.show(adapter.activity, obj.msg);

                adapter.activity.loadLogs();
                // Redraws whichever adapter the activity holds at this moment.
                adapter.activity.logAdapter.notifyDataSetChanged();
            }

        }
    }
}
