/*
 * Handles the reply to the text editor's add request. Errors close the progress dialog and toast
 * the message. A reply with ret 1 toasts the server message, sets RESULT_CODE and closes the
 * editor. A null model or any other ret only toasts and keeps the editor open.
 */
package com.dordevel.yizhe.home;

import android.widget.Toast;

import com.dordevel.yizhe.util.http.model.BaseModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

class EditTextResultListener implements BaseRequest.LoadListener<BaseModel> {
	final EditTextActivity	activity;

	EditTextResultListener(EditTextActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onError(int pageflag, int retcode, String msg) {

		try {// 关闭提示框
			activity.progressDialog.dismiss();
			activity.showToast(0, "添加失败：" + msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(int pageflag, BaseModel model) {
		try {
			// 关闭提示框
			activity.progressDialog.dismiss();
			if (model == null) {
				Toast.makeText(activity, "添加失败", Toast.LENGTH_LONG).show();
				return;
			} else if (model.ret != 1) {
				Toast.makeText(activity, model.msg, Toast.LENGTH_LONG).show();
				return;
			} else {
				Toast.makeText(activity, model.msg, Toast.LENGTH_LONG).show();
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

		// Also reached if the try block throws, so the editor closes even then.
		activity.setResult(EditTextActivity.RESULT_CODE);
		activity.finish();
	}
}
