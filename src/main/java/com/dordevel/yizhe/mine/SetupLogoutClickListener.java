package com.dordevel.yizhe.mine;

import android.view.View;

class LogoutClickListener implements View.OnClickListener {
		
		final SetupBaseSettingActivity activity;
		
		LogoutClickListener(SetupBaseSettingActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Hands the whole logout flow to the settings activity.
			activity.logout();
		}
	}
