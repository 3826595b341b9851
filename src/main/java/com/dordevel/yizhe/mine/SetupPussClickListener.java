/*
 * Click handler that opens PussSetActivity on each tap by passing the SetupBaseSettingActivity it
 * holds to PussSetActivity.start.
 */
package com.dordevel.yizhe.mine;

import android.view.View;

import com.dordevel.yizhe.easemob.chatui.activity.PussSetActivity;

class SetupPussClickListener implements View.OnClickListener {
		
		final SetupBaseSettingActivity activity;
		
		SetupPussClickListener(SetupBaseSettingActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			PussSetActivity.start(activity);
		}
	}
