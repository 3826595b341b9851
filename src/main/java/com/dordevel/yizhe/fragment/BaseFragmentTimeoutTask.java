/*
 * Sends message 0 to the fragment's handler, which then hides the loading dialog.
 */
package com.dordevel.yizhe.fragment;

class BaseFragmentTimeoutTask implements Runnable {
	final BaseFragment fragment;

	BaseFragmentTimeoutTask(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.handler.sendEmptyMessage(0);
	}
}
