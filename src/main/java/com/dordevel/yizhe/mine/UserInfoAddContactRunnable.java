/*
 * Sends a friend request for one user name through EMContactManager.addContact with a fixed
 * message, then posts either the success runnable or the failure runnable to the UI thread.
 */
package com.dordevel.yizhe.mine;

import com.easemob.chat.EMContactManager;

class UserInfoAddContactRunnable implements Runnable {
		
		private final String userName;
		final UserInfoActivity activity;
		
		UserInfoAddContactRunnable(UserInfoActivity activity, String userName) {
			this.activity = activity;
			this.userName = userName;
		}

		@Override
		public void run() {
			try {
				EMContactManager.getInstance().addContact(userName, "\u52a0\u4e2a\u597d\u53cb\u5457"); 

				activity.runOnUiThread(new UserInfoAddContactSuccessRunnable(this));
			} catch (final Exception e) {
				activity.runOnUiThread(new UserInfoAddContactFailureRunnable(this, e));
			}
		}
	}
