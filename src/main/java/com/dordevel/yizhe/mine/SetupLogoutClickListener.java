/*
 * Click handler that forwards each tap to SetupBaseSettingActivity.logout; the listener does
 * nothing else itself.
 */
package com.dordevel.yizhe.mine;

import android.view.View;

class SetupLogoutClickListener implements View.OnClickListener {
		
		final SetupBaseSettingActivity activity;
		
		SetupLogoutClickListener(SetupBaseSettingActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.logout();
		}
	}
