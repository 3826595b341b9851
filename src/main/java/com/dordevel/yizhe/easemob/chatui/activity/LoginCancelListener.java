/*
 * Cancelling the login dialog clears loggingIn, which makes EMLoginCallback skip its toast and all
 * post-login work.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.DialogInterface;

  class LoginCancelListener implements DialogInterface.OnCancelListener {
		final LoginActivity activity;

		LoginCancelListener(LoginActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			activity.loggingIn = false;
			}
		}
