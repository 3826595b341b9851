/*
 * Sends message 0 to the fragment's handler; BaseFragmentsHandler then dismisses the dialog.
 */
package com.dordevel.yizhe.fragment;

class BaseFragmentsTimeoutTask implements Runnable {
	final BaseFragments fragment;

	BaseFragmentsTimeoutTask(BaseFragments fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.handler.sendEmptyMessage(0);
	}
}
