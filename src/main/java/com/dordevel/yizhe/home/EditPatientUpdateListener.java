/*
 * Handles the reply to an edit-patient update. When a model arrives, it closes the progress dialog
 * and shows a long success toast. On a null model or an error callback, it shows a failure toast
 * instead.
 */
package com.dordevel.yizhe.home;

import android.widget.Toast;

import com.dordevel.yizhe.util.http.model.BaseModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

class EditPatientUpdateListener implements BaseRequest.LoadListener<BaseModel> {
	final EditPatientActivity	activity;

	EditPatientUpdateListener(EditPatientActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onError(int pageflag, int retcode, String msg) {

		// The dismiss call is wrapped so that an exception there, such as a null dialog, does not
		// stop the toast below.
		try {
			// 关闭提示框
			activity.progressDialog.dismiss();
		} catch (Exception e) {

			e.printStackTrace();
		}
		Toast.makeText(activity, "修改患者失败", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onSuccess(int pageflag, BaseModel model) {
		if (model != null) {

			try {
				// 关闭提示框
				activity.progressDialog.dismiss();
				Toast.makeText(activity, "修改患者成功", Toast.LENGTH_LONG).show();
			} catch (Exception e) {

				e.printStackTrace();
			}

		} else {

			try {
				// 关闭提示框
				activity.progressDialog.dismiss();
				Toast.makeText(activity, "修改患者失败", Toast.LENGTH_LONG).show();
			} catch (Exception e) {

				e.printStackTrace();
			}

		}

	}

}
