package com.dordevel.yizhe.fragment;

import android.os.Handler;
import android.os.Message;

class BaseFragmentsHandler extends Handler {
	final BaseFragments fragment;

	BaseFragmentsHandler(BaseFragments fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// what 0 is the loading timeout: the pending timeout is dropped and the dialog dismissed.
		switch (msg.what) {
		case 0:
			fragment.handler.removeCallbacks(fragment.timeoutTask);
			fragment.dismissDialog();
			break;
		default:
			break;
		}
	}
}
