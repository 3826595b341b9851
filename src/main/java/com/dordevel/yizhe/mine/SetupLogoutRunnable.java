/*
 * Completes a successful logout on the UI thread. It dismisses the progress dialog, calls
 * TokenManager.logout, finishes the settings activity, starts LoginActivity and then calls
 * AppRestarter.restart with the application context.
 */
package com.dordevel.yizhe.mine;

import android.app.ProgressDialog;
import android.content.Intent;

import com.dordevel.yizhe.easemob.chatui.DemoApplication;
import com.dordevel.yizhe.easemob.chatui.activity.LoginActivity;
import com.dordevel.yizhe.login.nav.TokenManager;
import com.dordevel.yizhe.util.AppRestarter;

class SetupLogoutRunnable implements Runnable {
		
		private final ProgressDialog progressDialog;
		final SetupLogoutCallback parent;
		
		SetupLogoutRunnable(SetupLogoutCallback parent, ProgressDialog progressDialog) {
			this.parent = parent;
			this.progressDialog = progressDialog;
		}
		
		@Override
		public void run() {
			progressDialog.dismiss();
			
			// The saved token goes too, so the next start does not log in again.
			TokenManager.logout(parent.activity);
			parent.activity.finish();
			
			parent.activity.startActivity(new Intent(parent.activity, LoginActivity.class));
			
			// The context comes from DemoApplication rather than from the activity, which was
			// finished just above.
			AppRestarter.restart(DemoApplication.getInstance().getApplicationContext());
		}
	}
