/*
 * Sends message 0 to the activity's handler; in DialogHandler, that message removes the activity's
 * pending runnable callbacks.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

class DialogDelayTask implements Runnable {
	final DialogNoBackgroundActivity activity;

	DialogDelayTask(DialogNoBackgroundActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(0);
	}

}
