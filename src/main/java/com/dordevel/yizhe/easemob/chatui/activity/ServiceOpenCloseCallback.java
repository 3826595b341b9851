/*
 * Handles the reply to a call-service on/off request, where type 0 means close and type 1 means
 * open. The loading indicator is shown while the request runs, and the call open and close icons
 * are switched on success.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.text.TextUtils;
import android.view.View;

import com.dordevel.yizhe.util.http.model.BaseModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;
import com.dordevel.yizhe.widget.ToastUtil;

	class ServiceOpenCloseCallback implements BaseRequest.LoadListener<BaseModel> {
		final IsOrNotService service;
		private final int type;

		ServiceOpenCloseCallback(IsOrNotService service, int type) {
			this.service = service;
			this.type = type;
		}

		@Override
		public void onStart() {
			service.showLoading();
		}

		@Override
		public void onError(int pageflag, int errCode, String errMsg) {
			service.hideLoading();

			// A non-empty errMsg wins. Code 0 shows a fixed network message through the activity,
			// and any other code is toasted as text, so 404 shows "404".
			if (!TextUtils.isEmpty(errMsg)) {
				ToastUtil.show(service, errMsg);
			} else if (errCode == 0) {
				service.showToast(0, "\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\uff01");
			} else {
                ToastUtil.show(service, errCode+"");
            }
		}

		@Override
		public void onSuccess(int pageflag, BaseModel obj) {
			// A ret other than 1 shows only the server message; the icons below switch by type
			// only on success.
			service.hideLoading();
			// A null reply is treated as success and still switches the icons by type.
			if (obj != null && obj.ret != 1) {
				ToastUtil.show(service, obj.msg);
				return;
			}
			switch (type) {
			case 0:
				ToastUtil.show(service, "关闭电话服务成功");
				service.callOpenIcon.setVisibility(View.GONE);
				service.callCloseIcon.setVisibility(View.VISIBLE);
				break;
			case 1:
				service.callOpenIcon.setVisibility(View.VISIBLE);
				service.callCloseIcon.setVisibility(View.GONE);
				ToastUtil.show(service, "开启电话服务成功");
				break;
			}
		}
	}
