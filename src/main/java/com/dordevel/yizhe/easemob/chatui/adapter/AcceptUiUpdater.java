/*
 * UI-thread step that records a successful acceptance. It closes the dialog, hides the refuse
 * button and turns the state button into a disabled, plain accepted label. It then writes the new
 * AGREED status to the invite table through the adapter's InviteMessageDao.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.dordevel.yizhe.easemob.chatui.domain.InviteMessage;
import com.dordevel.yizhe.easemob.chatui.domain.InviteMessage.InviteMessageStatus;

class AcceptUiUpdater implements Runnable {
	private final ProgressDialog dialog;
	private final Button refuseButton;
	
	private final Button stateButton;
	private final InviteMessage message;
	final AcceptInvitationThread task;

	AcceptUiUpdater(AcceptInvitationThread task, ProgressDialog dialog, Button refuseButton, Button stateButton,InviteMessage message) {
		this.task = task;
		this.dialog = dialog;
		this.refuseButton = refuseButton;
		this.stateButton = stateButton;
		this.message = message;
	}

	@Override
	public void run() {
		dialog.dismiss();
		refuseButton.setVisibility(View.GONE);
		
		stateButton.setTextColor(Color.BLACK);
		stateButton.setText("已接受");
		// The message is the list item the click listener got from getItem, so later getView calls
		// for this row take the AGREED branch.
		message.setStatus(InviteMessageStatus.AGREED);
		// 更新db
		ContentValues values = new ContentValues();
		// The status is stored as the enum's ordinal, so reordering the InviteMessageStatus
		// constants would change what existing rows mean.
		values.put("status", message.getStatus().ordinal());
		task.adapter.inviteDao.updateMessage(message.getId(), values);
		stateButton.setBackgroundDrawable(null);
		stateButton.setEnabled(false);
	}

}
