/*
 * Click handler on the settings screen that starts SettingAbout with an explicit intent, using the
 * SetupBaseSettingActivity it holds as both context and launcher.
 */
package com.dordevel.yizhe.mine;

import android.content.Intent;
import android.view.View;

import com.dordevel.yizhe.easemob.chatui.activity.SettingAbout;

class SetupAboutClickListener implements View.OnClickListener {
		
		final SetupBaseSettingActivity activity;
		
		SetupAboutClickListener(SetupBaseSettingActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity, SettingAbout.class);
			activity.startActivity(intent);
		}
	}
