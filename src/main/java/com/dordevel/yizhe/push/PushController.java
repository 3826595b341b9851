package com.dordevel.yizhe.push;

import android.os.Handler;
import android.os.Looper;

/**
 * The sync of the patients' unread records: /message/new now, then again every interval the
 * server asks for (a minute until it has said), on the main thread's queue.
 */
public class PushController {

	static final int DEFAULT_INTERVAL = 60;
	private static Handler handler;
	private static final Runnable syncTask = new SyncTask();

	/** Starts the sync, or syncs at once when it runs already. */
	public static synchronized void startSyncThread() {
		if (handler == null)
			handler = new Handler(Looper.getMainLooper());
		handler.removeCallbacks(syncTask);
		handler.post(syncTask);
	}

	public static synchronized void stopSyncThread() {
		if (handler != null)
			handler.removeCallbacks(syncTask);
	}

	static synchronized void scheduleNext() {
		int seconds = UnreadMessageManager.getInstance().interval;
		if (seconds <= 0)
			seconds = DEFAULT_INTERVAL;
		handler.postDelayed(syncTask, seconds * 1000L);
	}

	static class SyncTask implements Runnable {
		@Override
		public void run() {
			UnreadMessageManager.getInstance().loadMessages(null);
			scheduleNext();
		}
	}
}
