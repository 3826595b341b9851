// Stand-in for an obfuscated page and event analytics agent, which sends nothing here: a plain
// stand-in that lets the app's calls run.
package com.e.a;

import android.content.Context;

import java.util.Map;

public class f_2 {

	/** A page leaves the screen. */
	public static void a(Context context) {
	}

	/** A page comes to the screen. */
	public static void b(Context context) {
	}

	public static void a(Context context, String event, Map<String, String> params, int value) {
	}

	public static void a(Context context, String event, int value) {
	}
}
