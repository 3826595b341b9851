/*
 * Background thread that refuses a friend invitation through the chat SDK, using only the sender's
 * name, and then posts RefuseUiUpdater to the UI thread. If the SDK throws an EaseMobException,
 * the stack trace is printed and the row's buttons stay as they were.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import android.app.Activity;
import android.widget.Button;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.dordevel.yizhe.easemob.chatui.domain.InviteMessage;

class RefuseInvitationThread extends Thread {

	
	final InviteMessageAdapter adapter;

	private final InviteMessage message;
	private final Button stateButton;
	
	private final Button refuseButton;

	RefuseInvitationThread(InviteMessageAdapter adapter, InviteMessage message, Button stateButton,Button refuseButton) {
		super();
		this.adapter = adapter;
		this.message = message;
		this.stateButton = stateButton;
		this.refuseButton = refuseButton;
	}

	@Override
	public void run() {
		try {
			EMChatManager.getInstance().refuseInvitation(message.getFrom());
			((Activity) adapter.context).runOnUiThread(new RefuseUiUpdater(this, stateButton, refuseButton, message));
			
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
	}

	
}
