/*
 * Completes the add-private-info request. In both outcomes it closes the activity's progress
 * dialog and shows a toast. On success it also returns RESULT_ADDED to the caller and closes the
 * screen.
 */
package com.dordevel.yizhe.home;

import android.widget.Toast;

import com.dordevel.yizhe.util.http.model.BaseModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

class SecretInfoAddCallback implements BaseRequest.LoadListener<BaseModel> {

    final SecretInfoActivity activity;

    SecretInfoAddCallback(SecretInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(int pageflag, int errCode, String errMsg) {

        try {
            // A failing dismiss is only printed, so the toast below still appears.
            activity.progressDialog.dismiss();
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        Toast.makeText(activity, "添加失败：" + errMsg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(int pageflag, BaseModel obj) {
        //关闭提示窗口
        try {
            activity.progressDialog.dismiss();
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        Toast.makeText(activity, "添加成功", Toast.LENGTH_LONG).show();

        // The result is set before finish so that the calling screen receives it.
        activity.setResult(SecretInfoActivity.RESULT_ADDED);
        activity.finish();
    }
}
