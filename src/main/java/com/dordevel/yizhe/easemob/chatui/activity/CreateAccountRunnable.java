/*
 * Runs on a worker thread and calls the blocking account creation, keeping only the exception's
 * message. It then posts one task to the UI thread. That task dismisses the progress dialog, then
 * either stores the username in the application and finishes the activity, or toasts the failure
 * text.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.dordevel.yizhe.easemob.chatui.DemoApplication;

	/**
	 * Makes the chat account off the main thread; the dialog closes and the result shows on the
	 * main thread, and a made account closes the screen.
	 */
	class CreateAccountRunnable implements Runnable {
		final LoginActivityNewUser activity;
		private final String username;
		private final String pwd;
		private final ProgressDialog pd;

		CreateAccountRunnable(LoginActivityNewUser activity, String username, String pwd, ProgressDialog pd) {
			this.activity = activity;
			this.username = username;
			this.pwd = pwd;
			this.pd = pd;
		}

		@Override
		public void run() {
			String error = null;
			try {
				EMChatManager.getInstance().createAccountOnServer(username, pwd);
			} catch (EaseMobException e) {
				error = e.getMessage();
			}
			// The result is copied into a final local so the anonymous Runnable can capture it.
			final String message = error;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The dialog is dismissed only while the activity is not finishing.
					if (!activity.isFinishing())
						pd.dismiss();
					if (message == null) {
						// The username is stored only after the server accepted it, before the
						// screen closes.
						DemoApplication.getInstance().setUserName(username);
						Toast.makeText(activity, "注册成功", Toast.LENGTH_SHORT).show();
						activity.finish();
					} else {
						Toast.makeText(activity, "注册失败: " + message, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}
