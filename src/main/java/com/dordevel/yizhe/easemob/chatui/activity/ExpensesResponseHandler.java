/*
 * Listens to the request that submits a new price. Loading shows at start and hides when the
 * request completes. A ret of 1 shows the server message, clears the price input and reloads the
 * price rule. Any other ret shows the message only if it is non-empty.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.text.TextUtils;

import com.dordevel.yizhe.util.http.model.BaseModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;
import com.dordevel.yizhe.widget.ToastUtil;

class ExpensesResponseHandler implements BaseRequest.LoadListener<BaseModel> {
	final ExpensesSettingActivity activity;

	ExpensesResponseHandler(ExpensesSettingActivity activity){
		this.activity = activity;
	}

	private void showMessage(String message) {
		if (!TextUtils.isEmpty(message)) {
			ToastUtil.show(activity, message);
		}
	}

	@Override
	public void onStart() {
		activity.showLoading();

	}

	@Override
	public void onError(int pageFlag, int code, String msg) {
		// Errors go through the activity's own showMessage rather than this class's non-empty
		// check.
		activity.showMessage(msg);
		activity.hideLoading();
	}

	@Override
	public void onSuccess(int pageFlag, BaseModel baseModel) {
		activity.hideLoading();
		// A null model only hides the loading indicator.
		if (baseModel != null) {
			if (baseModel.ret != 1) {
				showMessage(baseModel.msg);
			} else {
				ToastUtil.show(activity, baseModel.msg);
				activity.priceInput.setText("");
				activity.loadPriceRule();
			}
		}
	}

}
