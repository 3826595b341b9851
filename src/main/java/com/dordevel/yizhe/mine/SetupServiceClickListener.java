/*
 * Opens IsOrNotService for a result and passes the activity's current serviceFlag, callStatus and
 * serviceUrl as extras.
 */
package com.dordevel.yizhe.mine;

import android.content.Intent;
import android.view.View;

import com.dordevel.yizhe.easemob.chatui.activity.IsOrNotService;

class SetupServiceClickListener implements View.OnClickListener {
		
		final SetupBaseSettingActivity activity;
		
		SetupServiceClickListener(SetupBaseSettingActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(activity, IsOrNotService.class);
			intent.putExtra("isservice", activity.serviceFlag);
			intent.putExtra("callstatus", activity.callStatus);
			intent.putExtra("serviceurl", activity.serviceUrl);
			// Request code 10 is the value the activity's result callback receives for this
			// launch, which sets this reply apart from others.
			activity.startActivityForResult(intent, 10);
		}
	}
