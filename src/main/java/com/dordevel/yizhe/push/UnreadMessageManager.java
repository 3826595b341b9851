package com.dordevel.yizhe.push;

import com.dordevel.yizhe.util.http.model.MessageNewModel;
import com.dordevel.yizhe.util.http.request.MessageNewRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The patients' new records that the doctor has not looked at yet (shorthand, photos and logs),
 * by patient id, as /message/new reported them. Screens register to hear changes.
 */
public class UnreadMessageManager {

	public interface UnreadChangeListener {
		void onUnreadChanged(Map<String, MessageNewModel.JItem> items);
	}

	private static final UnreadMessageManager instance = new UnreadMessageManager();

	private final Map<String, MessageNewModel.JItem> items = new HashMap<String, MessageNewModel.JItem>();
	private final List<UnreadChangeListener> listeners = new ArrayList<UnreadChangeListener>();
	/** Seconds between polls that the server asked for; 0 until it answers. */
	int interval;

	public static UnreadMessageManager getInstance() {
		return instance;
	}

	public synchronized void register(UnreadChangeListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public synchronized void unregister(UnreadChangeListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Asks /message/new. The new records of the answer join the unread items; the registered
	 * listeners hear it, and so does the given one (may be null).
	 */
	public void loadMessages(UnreadChangeListener listener) {
		MessageNewRequest request = new MessageNewRequest();
		request.setLoadListener(new MessageNewCallback(this, listener));
		request.reload();
	}

	void onMessages(MessageNewModel.ReminderList data, UnreadChangeListener listener) {
		synchronized (this) {
			if (data != null) {
				if (data.list != null) {
					// Each answer counts the records added since the last poll: they add up until
					// the doctor looks at them.
					for (Map.Entry<String, MessageNewModel.JItem> e : data.list.entrySet()) {
						MessageNewModel.JItem item = items.get(e.getKey());
						if (item == null) {
							items.put(e.getKey(), e.getValue());
						} else {
							item.shorthand += e.getValue().shorthand;
							item.photo += e.getValue().photo;
							item.log += e.getValue().log;
						}
					}
				}
				interval = data.internal;
			}
		}
		notifyChanged(listener);
	}

	private void notifyChanged(UnreadChangeListener extra) {
		List<UnreadChangeListener> copy;
		Map<String, MessageNewModel.JItem> snapshot;
		synchronized (this) {
			copy = new ArrayList<UnreadChangeListener>(listeners);
			snapshot = new HashMap<String, MessageNewModel.JItem>(items);
		}
		if (extra != null && !copy.contains(extra))
			copy.add(extra);
		for (UnreadChangeListener l : copy)
			l.onUnreadChanged(snapshot);
	}

	private synchronized MessageNewModel.JItem get(String id) {
		return items.get(id);
	}

	public boolean hasUnread(String id) {
		MessageNewModel.JItem item = get(id);
		return item != null && item.unread();
	}

	public boolean hasUnreadLog(String id) {
		MessageNewModel.JItem item = get(id);
		return item != null && item.log != 0;
	}

	public boolean hasUnreadPhoto(String id) {
		MessageNewModel.JItem item = get(id);
		return item != null && item.photo != 0;
	}

	public boolean hasUnreadShorthand(String id) {
		MessageNewModel.JItem item = get(id);
		return item != null && item.shorthand != 0;
	}

	/** The patient's logs were looked at. */
	public void clearLog(String id) {
		MessageNewModel.JItem item = get(id);
		if (item != null && item.log != 0) {
			item.log = 0;
			notifyChanged(null);
		}
	}

	public void clearPhoto(String id) {
		MessageNewModel.JItem item = get(id);
		if (item != null && item.photo != 0) {
			item.photo = 0;
			notifyChanged(null);
		}
	}

	public void clearShorthand(String id) {
		MessageNewModel.JItem item = get(id);
		if (item != null && item.shorthand != 0) {
			item.shorthand = 0;
			notifyChanged(null);
		}
	}
}
