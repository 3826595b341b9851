// Stand-in for the Easemob IM SDK's EMChat: starts the in-process chat service for this project's runs.
package com.easemob.chat;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.util.EMLog;

public class EMChat {
	private static final EMChat instance = new EMChat();
	/** The app, to which the service sends its broadcasts. */
	Context context;

	public static EMChat getInstance() {
		return instance;
	}

	/** The app calls this once, from its Application, before using the chat service. */
	public void init(Context context) {
		this.context = context.getApplicationContext();
		EMChatConfig.getInstance().init(context.getApplicationContext());
	}

	public void setDebugMode(boolean debugMode) {
		EMLog.debugMode = debugMode;
	}

	/** Sends the SDK's latest log lines to the service, kept there under the logged-in user. */
	public void uploadLog(EMCallBack callback) {
		synchronized (ImServer.LOCK) {
			if (ImServer.current == null) {
				callback.onError(-1, "未登录");
				return;
			}
			ImServer.logs.put(ImServer.current, EMLog.recent());
		}
		callback.onSuccess();
	}
}
