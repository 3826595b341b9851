package com.dordevel.yizhe.mine;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
		
		final SetupBaseSettingActivity activity;
		
		FinishClickListener(SetupBaseSettingActivity activity) {
			this.activity = activity;
		}

		@Override		
		public void onClick(View v) {
			// Closes the base settings screen; nothing is saved here.
			activity.finish();
		}
	}
