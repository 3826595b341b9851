/*
 * Handler that finishes its UserInfoActivity on any message it receives, whatever the message's
 * what value or contents.
 */
package com.dordevel.yizhe.mine;

import android.os.Handler;
import android.os.Message;

class UserInfoFinishHandler extends Handler
	{
		final UserInfoActivity activity;
		
		UserInfoFinishHandler(UserInfoActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			activity.finish();
		}
	}
