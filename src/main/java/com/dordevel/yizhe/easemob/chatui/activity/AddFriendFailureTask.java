/*
 * Reports a failed friend request: it dismisses the progress shown by the handler's activity, then
 * shows a long toast ending with the exception's message.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.widget.Toast;

class AddFriendFailureTask implements Runnable{
	final AddFriendCallback handler;
	private final Exception exception;

	AddFriendFailureTask(AddFriendCallback handler, Exception exception){
		this.handler = handler;
		this.exception = exception;
	}

	@Override
	public void run() {
		handler.activity.dismissProgress();
		Toast.makeText(handler.activity.getApplicationContext(), "请求添加好友失败:" + exception.getMessage(),
				Toast.LENGTH_LONG).show();
	}
};
