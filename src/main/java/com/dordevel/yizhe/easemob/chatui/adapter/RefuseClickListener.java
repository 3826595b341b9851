/*
 * Handles a tap on an invitation row's refuse button by passing the holder's refuse and state
 * buttons and the bound message to InviteMessageAdapter.refuseInvitation, which starts a
 * RefuseInvitationThread.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import android.view.View;

import com.dordevel.yizhe.easemob.chatui.domain.InviteMessage;

class RefuseClickListener implements View.OnClickListener {
	private final InviteMessageAdapter.InviteViewHolder holder;
	final InviteMessageAdapter adapter;
	private final InviteMessage message;

	RefuseClickListener(InviteMessageAdapter adapter, InviteMessageAdapter.InviteViewHolder holder, InviteMessage message) {
		this.adapter = adapter;
		this.holder = holder;
		this.message = message;
	}

	@Override
	public void onClick(View view) {
		adapter.refuseInvitation(holder.refuseButton, holder.stateButton, message);
	}
}
