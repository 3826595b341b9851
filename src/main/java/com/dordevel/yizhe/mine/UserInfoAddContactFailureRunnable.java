/*
 * Runs on the UI thread after a friend request throws. It dismisses the activity's progress dialog
 * and shows a long toast that ends with the exception's message.
 */
package com.dordevel.yizhe.mine;

import android.widget.Toast;

class UserInfoAddContactFailureRunnable implements Runnable {
		
		private final Exception exception;
		final UserInfoAddContactRunnable parent;
		UserInfoAddContactFailureRunnable(UserInfoAddContactRunnable parent, Exception exception) {
			this.parent = parent;
			this.exception = exception;
		}

		@Override
		public void run() {
			parent.activity.progressDialog.dismiss();
			Toast.makeText(parent.activity.getApplicationContext(), "\u8bf7\u6c42\u6dfb\u52a0\u597d\u53cb\u5931\u8d25:" + exception.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
