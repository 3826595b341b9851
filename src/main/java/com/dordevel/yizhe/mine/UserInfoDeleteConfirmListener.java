/*
 * Confirm handler for deleting a contact. It dismisses the dialog, asks the activity to delete
 * activity.userName as a friend, and removes that user's stored invite messages through
 * InviteMessageDao.
 */
package com.dordevel.yizhe.mine;

import android.content.DialogInterface;

import com.dordevel.yizhe.easemob.chatui.db.InviteMessageDao;

class UserInfoDeleteConfirmListener implements
			android.content.DialogInterface.OnClickListener
	{		
		final UserInfoActivity activity;
		
		UserInfoDeleteConfirmListener(UserInfoActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int arg1) {
			dialog.dismiss();			
			
			activity.deleteFriend(activity.userName);		
			InviteMessageDao dao = new InviteMessageDao(activity);
			dao.deleteMessage(activity.userName);
		}
	}
