/*
 * Handles the reply to a service on/off request, where type 0 asks to close and type 1 to open, as
 * the success branches show. The loading indicator is shown while the request runs, and the result
 * decides which of the service open and close icons is visible.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.text.TextUtils;
import android.view.View;

import com.dordevel.yizhe.util.http.model.DiagnoseModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;
import com.dordevel.yizhe.widget.ToastUtil;

	class DiagnoseLoadListener implements BaseRequest.LoadListener<DiagnoseModel> {
		final IsOrNotService service;
		private final int type;

		DiagnoseLoadListener(IsOrNotService service, int type) {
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

			// Error text is chosen in this order: the server message if there is one, then a fixed
			// network message when the code is 0, else the bare code. For example, code 500 with
			// no message shows "500".
			if (!TextUtils.isEmpty(errMsg)) {
				service.showToast(0, errMsg);
			} else if (errCode == 0) {
				service.showToast(0, "\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\uff01");
			} else {
                service.showToast(0, errCode + "");
            }
		}

		@Override
		public void onSuccess(int pageflag, DiagnoseModel obj) {
			service.hideLoading();
			// A null reply or a ret of 0 always leaves the service shown as closed, whatever type
			// was requested.
			if (obj == null || obj.ret == 0) {
				service.serviceOpenIcon.setVisibility(View.GONE);
				service.serviceCloseIcon.setVisibility(View.VISIBLE);
				if (obj != null && !TextUtils.isEmpty(obj.msg)) {
					service.showToast(0, obj.msg);
				}
			} else {
				// Any other ret counts as success; a type other than 0 or 1 changes nothing here.
				switch (type) {
				case 0:
					service.serviceOpenIcon.setVisibility(View.GONE);
					service.serviceCloseIcon.setVisibility(View.VISIBLE);
					ToastUtil.show(service, "关闭随诊成功");
					break;
				case 1:
					service.serviceOpenIcon.setVisibility(View.VISIBLE);
					service.serviceCloseIcon.setVisibility(View.GONE);
					ToastUtil.show(service, "开启随诊成功");
					break;
				}
			}
		}
	}
