/*
 * Negative-button handler for the delete dialog; it only dismisses the dialog and changes nothing
 * else.
 */
package com.dordevel.yizhe.mine;

import android.content.DialogInterface;

class UserInfoDeleteCancelListener implements
			android.content.DialogInterface.OnClickListener
	{	
		final UserInfoActivity activity;
		
		UserInfoDeleteCancelListener(UserInfoActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
