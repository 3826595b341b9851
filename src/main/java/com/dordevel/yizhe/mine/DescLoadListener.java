/*
 * Receives the outcome of the description submit request. It shows the activity's loading view
 * while the request runs and hides it on error and on success. When ret is 1 it toasts the server
 * message, refreshes the description and closes the screen; any other ret toasts the message only.
 */
package com.dordevel.yizhe.mine;

import android.text.TextUtils;
import android.view.View;

import com.dordevel.yizhe.util.http.request.BaseRequest;
import com.dordevel.yizhe.util.http.model.BaseModel;
import com.dordevel.yizhe.widget.ToastUtil;

class DescLoadListener implements BaseRequest.LoadListener<BaseModel> {

	final DescSubmitClickListener parent;

	DescLoadListener(final DescSubmitClickListener submitListener) {
		this.parent = submitListener;
	}
	
	/**
	 * Skips empty or null messages so no blank toast appears.
	 */
	private void showMessage(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			ToastUtil.show(parent.activity, msg);
		}
	}

	@Override
	public void onStart() {
			parent.activity.loadingView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onError(int pageflag, int errCode, String errMsg) {
		
		parent.activity.loadingView.setVisibility(View.GONE);
		showMessage(errMsg);
	}
	
	@Override
	public void onSuccess(int pageflag, BaseModel obj) {
		
		parent.activity.loadingView.setVisibility(View.GONE);
		
		if(obj != null) {
			if(obj.ret != 1) {
				showMessage(obj.msg);
			}else{
				ToastUtil.show(parent.activity, obj.msg);
				parent.activity.refreshDesc();
				parent.activity.finish();
			}
		}
	}
}
