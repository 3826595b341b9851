package com.dordevel.yizhe.fragment;

import android.os.Handler;
import android.os.Message;

class BaseFragmentHandler extends Handler {
	final BaseFragment fragment;

	BaseFragmentHandler(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// what 0 is the loading timeout: the pending timeout is dropped and the dialog hidden.
		switch (msg.what) {
		case 0:
			fragment.handler.removeCallbacks(fragment.timeoutTask);
			fragment.hideDialog();
			break;
		default:
			break;
		}
	}
}
