/*
 * Click handler that finishes the SetupBaseSettingActivity it was built with, closing the settings
 * screen on tap.
 */
package com.dordevel.yizhe.mine;

import android.view.View;

class SetupFinishClickListener implements View.OnClickListener {
		
		final SetupBaseSettingActivity activity;
		
		SetupFinishClickListener(SetupBaseSettingActivity activity) {
			this.activity = activity;
		}

		@Override		
		public void onClick(View v) {
			activity.finish();
		}
	}
