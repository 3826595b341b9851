/*
 * On the back button, sends message 0 to the activity's handler3 and then finishes
 * LoginActivityFindPasswd.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

		class FindPasswordBackClickListener implements View.OnClickListener {
			final LoginActivityFindPasswd activity;

			FindPasswordBackClickListener(LoginActivityFindPasswd activity) {
				this.activity = activity;
			}

			@Override
			public void onClick(View view) {
				activity.handler3.sendEmptyMessage(0);
				activity.finish();
			}
		}
