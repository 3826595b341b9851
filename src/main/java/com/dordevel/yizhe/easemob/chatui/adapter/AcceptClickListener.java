/*
 * Handles a tap on an invitation row's accept button by passing the holder's state and refuse
 * buttons and the bound message to InviteMessageAdapter.acceptInvitation, which runs the
 * acceptance on a background pool.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import android.view.View;

import com.dordevel.yizhe.easemob.chatui.domain.InviteMessage;

class AcceptClickListener implements View.OnClickListener {
	private final InviteMessageAdapter.InviteViewHolder holder;
	final InviteMessageAdapter adapter;
	private final InviteMessage message;

	AcceptClickListener(InviteMessageAdapter adapter, InviteMessageAdapter.InviteViewHolder holder, InviteMessage message) {
		this.adapter = adapter;
		this.holder = holder;
		this.message = message;
	}

	@Override
	public void onClick(View arg0) {
		adapter.acceptInvitation(holder.stateButton, holder.refuseButton, message);
	}
}
