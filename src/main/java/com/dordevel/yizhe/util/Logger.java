/*
 * Thin wrapper over android.util.Log whose error, debug and info overloads all check the enabled
 * flag first; a null Throwable falls back to the message-only form.
 */
package com.dordevel.yizhe.util;

import android.util.Log;

public class Logger {

	/**
	 * Private and never reassigned, so it stays true and every call is logged.
	 */
	private static boolean enabled = true;

	public static void error(String tag, String msg) {
		if (enabled) {
			Log.e(tag, msg);
		}
	}

	public static void error(String tag, String msg, Throwable tr) {
		if (enabled) {
			if (tr != null) {
				Log.e(tag, msg, tr);
			} else {
				error(tag, msg);
			}
		}
	}

	public static void debug(String tag, String msg) {
		if (enabled) {
			Log.d(tag, msg);
		}
	}

	public static void debug(String tag, String msg, Throwable tr) {
		if (enabled) {
			if (tr != null) {
				Log.d(tag, msg, tr);
			} else {
				Log.d(tag, msg);
			}
		}
	}

	public static void info(String tag, String msg) {
		if (enabled) {
			Log.i(tag, msg);
		}
	}

	public static void info(String tag, String msg, Throwable tr) {
		if (enabled) {
			if (tr != null) {
				Log.i(tag, msg, tr);
			} else {
				Log.i(tag, msg);
			}
		}
	}
}
