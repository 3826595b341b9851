/*
 * Click handler that passes the SetupBaseSettingActivity it holds to
 * LoginActivityFindPasswd.launch, so each tap moves to that screen.
 */
package com.dordevel.yizhe.mine;

import android.view.View;

import com.dordevel.yizhe.easemob.chatui.activity.LoginActivityFindPasswd;

class SetupFindPasswordClickListener implements View.OnClickListener {
		
		final SetupBaseSettingActivity activity;
		
		SetupFindPasswordClickListener(SetupBaseSettingActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			LoginActivityFindPasswd.launch(activity);
		}
	}
