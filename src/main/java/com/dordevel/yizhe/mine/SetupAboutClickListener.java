package com.dordevel.yizhe.mine;

import android.content.Intent;
import android.view.View;

import com.dordevel.yizhe.easemob.chatui.activity.SettingAbout;

class AboutClickListener implements View.OnClickListener {
		
		final SetupBaseSettingActivity activity;
		
		AboutClickListener(SetupBaseSettingActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// A plain explicit intent with no extras and no result expected.
			Intent intent = new Intent(activity, SettingAbout.class);
			activity.startActivity(intent);
		}
	}
