/*
 * Background job that performs one acceptance through the chat SDK and then posts the result back
 * to the UI thread. A message without a group id is a friend request: it is accepted, and a
 * confirmation text is sent to the requester. Otherwise the sender's application to join that
 * group is approved. Success hands off to AcceptUiUpdater and any exception to
 * AcceptFailedUiUpdater, so the progress dialog is dismissed on both paths.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Button;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.dordevel.yizhe.easemob.chatui.domain.InviteMessage;

class AcceptInvitationThread implements Runnable {
	final InviteMessageAdapter adapter;

	private final InviteMessage message;
	private final ProgressDialog dialog;
	private final Button refuseButton;
	
	private final Button stateButton;

	AcceptInvitationThread(InviteMessageAdapter adapter, InviteMessage message, ProgressDialog dialog, Button refuseButton,Button stateButton) {
		this.adapter = adapter;
		this.message = message;
		this.dialog = dialog;
		this.refuseButton = refuseButton;
		this.stateButton = stateButton;
	}

	@Override
	public void run() {
		// 调用sdk的同意方法
		try {
			if (message.getGroupId() == null) { // 同意好友请求
				EMChatManager.getInstance().acceptInvitation(message.getFrom());

				// 同意好友请求之后就发一条已同意的消息过去
				adapter.sendTextMessage("同意了您的好友请求！现在可以聊天了。", message.getFrom());

			} else { // 同意加入群聊
				EMGroupManager.getInstance().acceptApplication(message.getFrom(), message.getGroupId());
			}
			((Activity) adapter.context).runOnUiThread(new AcceptUiUpdater(this, dialog, refuseButton, stateButton, message));
		} catch (final Exception e) {
			((Activity) adapter.context).runOnUiThread(new AcceptFailedUiUpdater(this, dialog, e));
		}
	}
}
