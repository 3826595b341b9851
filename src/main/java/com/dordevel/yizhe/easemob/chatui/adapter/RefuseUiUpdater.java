/*
 * UI-thread step after a successful refusal. It relabels the state button as refused, hides the
 * refuse button and disables the state button. It then stores REFUSED in the invite table through
 * the adapter, which it reaches via the thread.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import android.content.ContentValues;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.dordevel.yizhe.easemob.chatui.domain.InviteMessage;
import com.dordevel.yizhe.easemob.chatui.domain.InviteMessage.InviteMessageStatus;

class RefuseUiUpdater implements Runnable {
	private final InviteMessage message;
	private final Button stateButton;
	
	private final Button refuseButton;
	final RefuseInvitationThread thread;

	RefuseUiUpdater(RefuseInvitationThread thread, Button stateButton, Button refuseButton,InviteMessage message) {
		this.thread = thread;
		this.stateButton = stateButton;
		this.refuseButton = refuseButton;
		this.message = message;
	}

	@Override
	public void run() {
		stateButton.setTextColor(Color.BLACK);
		stateButton.setText("已拒绝");

		refuseButton.setVisibility(View.GONE);
		message.setStatus(InviteMessageStatus.REFUSED);
		// 更新db
		ContentValues values = new ContentValues();
		// The status is saved as the enum's ordinal. The in-memory list item also changes, so the
		// next getView for this row takes the REFUSED branch.
		values.put("status", message.getStatus().ordinal());
		thread.adapter.inviteDao.updateMessage(message.getId(), values);
		stateButton.setBackgroundDrawable(null);
		stateButton.setEnabled(false);
	}

}
