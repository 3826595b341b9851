/*
 * Reacts to a request started from DoctorsAdviceActivity by toggling its downloading view and
 * toasting the server message. onStart shows the view, and both onError and onSuccess hide it
 * again, so each finished request leaves the indicator gone.
 */
package com.dordevel.yizhe.home;

import android.text.TextUtils;
import android.view.View;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.util.http.model.BaseModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;
import com.dordevel.yizhe.widget.ToastUtil;

class ActionCallback implements BaseRequest.LoadListener<BaseModel> {

    final DoctorsAdviceActivity activity;

    ActionCallback(DoctorsAdviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    	activity.findViewById(R.id.downloading)
        .setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(int pageflag, int errCode, String errMsg) {
    	activity.findViewById(R.id.downloading)
        .setVisibility(View.GONE);
    	if(!TextUtils.isEmpty(errMsg))
    	 ToastUtil.show(activity, errMsg);
    }

    @Override
	public void onSuccess(int flag, BaseModel obj) {
    	activity.findViewById(R.id.downloading)
        .setVisibility(View.GONE);
		// Any ret other than 1 only toasts msg; ret 1 also reloads the advice list before
		// toasting.
		if (obj.ret != 1) {
			ToastUtil.show(activity, obj.msg);
		} else {
			activity.loadAdvice();
			ToastUtil.show(activity, obj.msg);
		}
	}
}
