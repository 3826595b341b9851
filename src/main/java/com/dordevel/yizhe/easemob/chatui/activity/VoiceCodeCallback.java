/*
 * Wraps a voice code request in the given activity's loading indicator: shown on start, hidden on
 * error or success. A response with ret 1 shows a confirmation toast; any other ret shows its msg
 * as an error with that code.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.dordevel.yizhe.util.http.model.BaseModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;
import com.dordevel.yizhe.widget.ToastUtil;

	/**
	 * The answer to a voice code request on the sign-up and find-password screens.
	 */
	class VoiceCodeCallback implements BaseRequest.LoadListener<BaseModel> {
		final BaseActivity activity;

		VoiceCodeCallback(BaseActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onStart() {
			activity.showLoading();
		}

		@Override
		public void onError(int pageflag, int errCode, String errMsg) {
			activity.hideLoading();
			activity.showError(errMsg, errCode);
		}

		@Override
		public void onSuccess(int pageflag, BaseModel obj) {
			activity.hideLoading();
			if (obj != null && obj.ret == 1) {
				ToastUtil.show(activity, "语音验证码已发送，请注意接听电话");
			} else if (obj != null) {
				activity.showError(obj.msg, obj.ret);
			}
		}
	}
