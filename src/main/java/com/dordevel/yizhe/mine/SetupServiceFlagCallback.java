/*
 * Receives the service-flag load for the settings screen. It copies is_service and callstatus into
 * the activity and sets the label of doctorServiceView; start and error events are ignored.
 */
package com.dordevel.yizhe.mine;

import com.dordevel.yizhe.util.http.model.GetFlgModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

class SetupServiceFlagCallback implements BaseRequest.LoadListener<GetFlgModel> {
		
		final SetupBaseSettingActivity activity;
		
		SetupServiceFlagCallback(SetupBaseSettingActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onStart() {
			
		}

		@Override
		public void onError(int requestFlag, int code, String msg) {
			
		}

		@Override
		public void onSuccess(int requestFlag, GetFlgModel obj) {
			if (obj == null)
				return;
			
			activity.serviceFlag = obj.data.is_service;
			activity.callStatus = obj.data.callstatus;
			
			// Only the values 0 and 1 change the label; any other flag is still stored but leaves
			// the previous text in place.
			switch (activity.serviceFlag) {
			case 0:
				activity.doctorServiceView.setText("\u5173\u95ed");
				break;
			case 1:
				activity.doctorServiceView.setText("\u5f00\u542f");
				break;
			}
		}
	}
