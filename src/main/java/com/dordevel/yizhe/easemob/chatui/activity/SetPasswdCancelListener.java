/*
 * The cancel button of the password screen closes LoginActivitySetPasswd without sending anything.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

	class SetPasswdCancelListener implements View.OnClickListener {
		final LoginActivitySetPasswd activity;

		SetPasswdCancelListener(LoginActivitySetPasswd activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}
