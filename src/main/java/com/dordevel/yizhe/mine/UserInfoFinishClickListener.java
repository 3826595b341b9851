/*
 * Click handler that finishes the UserInfoActivity it holds, closing the profile screen on tap.
 */
package com.dordevel.yizhe.mine;

import android.view.View;

class UserInfoFinishClickListener implements View.OnClickListener
	{
		final UserInfoActivity activity;
		
		UserInfoFinishClickListener(UserInfoActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}
