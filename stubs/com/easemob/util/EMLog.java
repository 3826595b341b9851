// Stand-in for the Easemob IM SDK's EMLog: writes to android.util.Log (debug and verbose lines only in debug mode).
package com.easemob.util;

import android.util.Log;

public class EMLog {
	public static boolean debugMode = true;

	public static void d(String tag, String message) {
		if (debugMode) {
			Log.d(tag, message);
		}
	}

	public static void v(String tag, String message) {
		if (debugMode) {
			Log.v(tag, message);
		}
	}

	public static void e(String tag, String message) {
		Log.e(tag, message);
	}
}
