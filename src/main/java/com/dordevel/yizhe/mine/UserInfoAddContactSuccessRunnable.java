/*
 * Follows a friend request sent by UserInfoAddContactRunnable. On the UI thread it dismisses the
 * activity's progress dialog and shows a long confirmation toast.
 */
package com.dordevel.yizhe.mine;

import android.widget.Toast;

class UserInfoAddContactSuccessRunnable implements Runnable {
		
		final UserInfoAddContactRunnable parent;
		UserInfoAddContactSuccessRunnable(UserInfoAddContactRunnable parent) {
			this.parent = parent;
		}
		@Override
		public void run() {
			parent.activity.progressDialog.dismiss();
			Toast.makeText(parent.activity.getApplicationContext(), "\u53d1\u9001\u8bf7\u6c42\u6210\u529f,\u7b49\u5f85\u5bf9\u65b9\u9a8c\u8bc1", Toast.LENGTH_LONG).show();
		}
	}
