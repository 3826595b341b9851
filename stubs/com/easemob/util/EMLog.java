// Stand-in for the Easemob IM SDK's EMLog: writes to android.util.Log (debug and verbose lines only in debug mode)
// and keeps the latest lines for an uploaded log.
package com.easemob.util;

import android.util.Log;

import java.util.LinkedList;

public class EMLog {
	public static boolean debugMode = true;
	private static final LinkedList<String> recent = new LinkedList<String>();

	private static void keep(String level, String tag, String message) {
		synchronized (recent) {
			recent.add(level + "/" + tag + ": " + message);
			if (recent.size() > 500) {
				recent.removeFirst();
			}
		}
	}

	/** The latest lines written, oldest first, one a line. */
	public static String recent() {
		StringBuilder out = new StringBuilder();
		synchronized (recent) {
			for (String line : recent) {
				out.append(line).append('\n');
			}
		}
		return out.toString();
	}

	public static void d(String tag, String message) {
		if (debugMode) {
			Log.d(tag, message);
			keep("D", tag, message);
		}
	}

	public static void v(String tag, String message) {
		if (debugMode) {
			Log.v(tag, message);
			keep("V", tag, message);
		}
	}

	public static void e(String tag, String message) {
		Log.e(tag, message);
		keep("E", tag, message);
	}
}
