/*
 * After a successful delete, it sends an empty message 0 to the activity's handler11 and shows
 * nothing else.
 */
package com.dordevel.yizhe.mine;

class UserInfoDeleteSuccessRunnable implements Runnable
	{
		final UserInfoDeleteContactRunnable parent;
		UserInfoDeleteSuccessRunnable(UserInfoDeleteContactRunnable parent) {
			this.parent = parent;
		}

		@Override
		public void run() {
			parent.activity.handler11.sendEmptyMessage(0);
		}
	}
