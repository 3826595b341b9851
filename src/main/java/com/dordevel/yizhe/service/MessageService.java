package com.dordevel.yizhe.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.dordevel.yizhe.push.PushController;
import com.dordevel.yizhe.push.UnreadMessageManager;
import com.dordevel.yizhe.util.http.model.MessageNewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The message service that MainActivity binds: it polls /message/new (through PushController and
 * UnreadMessageManager) and tells each registered callback the patient ids with unread records.
 */
public class MessageService extends Service {

	private final List<IRemindCallback> callbacks = new ArrayList<IRemindCallback>();
	private final UnreadMessageManager.UnreadChangeListener unreadListener = new RemindForwarder();
	private final IMessageService.Stub binder = new MessageBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		PushController.stopSyncThread();
		UnreadMessageManager.getInstance().unregister(unreadListener);
		synchronized (callbacks) {
			callbacks.clear();
		}
		super.onDestroy();
	}

	void remind(String response) {
		List<IRemindCallback> copy;
		synchronized (callbacks) {
			copy = new ArrayList<IRemindCallback>(callbacks);
		}
		for (IRemindCallback callback : copy) {
			try {
				callback.onResponse(response);
			} catch (RemoteException e) {
				Log.e("MessageService", "callback failed", e);
			}
		}
	}

	class RemindForwarder implements UnreadMessageManager.UnreadChangeListener {
		@Override
		public void onUnreadChanged(Map<String, MessageNewModel.JItem> items) {
			remind(String.valueOf(items.keySet()));
		}
	}

	class MessageBinder extends IMessageService.Stub {
		@Override
		public void registerCallback(IRemindCallback callback) {
			synchronized (callbacks) {
				if (callback != null && !callbacks.contains(callback))
					callbacks.add(callback);
			}
		}

		@Override
		public void unregisterCallback(IRemindCallback callback) {
			synchronized (callbacks) {
				callbacks.remove(callback);
			}
		}

		@Override
		public void start() {
			UnreadMessageManager.getInstance().register(unreadListener);
			PushController.startSyncThread();
		}

		@Override
		public void updateOnce() {
			UnreadMessageManager.getInstance().loadMessages(null);
		}
	}
}
