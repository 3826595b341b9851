/*
 * After a failed delete, it sends an empty message 0 to the activity's handler11 and shows a long
 * toast that ends with the exception's message.
 */
package com.dordevel.yizhe.mine;

import android.widget.Toast;

class UserInfoDeleteFailureRunnable implements Runnable 
	{
		final UserInfoDeleteContactRunnable parent;
		private final Exception exception;
		UserInfoDeleteFailureRunnable(UserInfoDeleteContactRunnable parent, Exception exception) {
			this.parent = parent;
			this.exception = exception;
		}

		@Override
		public void run() {
			parent.activity.handler11.sendEmptyMessage(0);
			Toast.makeText(parent.activity, "\u5220\u9664\u5931\u8d25: " + exception.getMessage(), Toast.LENGTH_LONG).show();
		}	
	}
