package com.dordevel.yizhe.push;

import com.dordevel.yizhe.util.http.model.MessageNewModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

/**
 * The /message/new answer goes to the manager; a failed poll keeps the items as they were.
 */
class MessageNewCallback implements BaseRequest.LoadListener<MessageNewModel> {
	final UnreadMessageManager manager;
	private final UnreadMessageManager.UnreadChangeListener listener;

	MessageNewCallback(UnreadMessageManager manager, UnreadMessageManager.UnreadChangeListener listener) {
		this.manager = manager;
		this.listener = listener;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onError(int pageflag, int errCode, String errMsg) {
	}

	@Override
	public void onSuccess(int pageflag, MessageNewModel model) {
		if (model != null)
			manager.onMessages(model.data, listener);
	}
}
