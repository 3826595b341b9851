// Stand-in for an obfuscated page analytics agent, which sends nothing here: a plain stand-in
// that lets the app's calls run.
package com.tencent.stat;

import android.content.Context;

public class g {

	/** A page comes to the screen. */
	public static void a(Context context) {
	}

	/** A page leaves the screen. */
	public static void b(Context context) {
	}
}
