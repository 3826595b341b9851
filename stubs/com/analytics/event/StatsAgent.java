// Stand-in for an event analytics agent, which sends nothing here: a plain stand-in that lets the
// app's calls run.
package com.analytics.event;

import android.content.Context;

import java.util.Map;

public class StatsAgent {

	public static void reportEvent(Context context, String event, Map<String, String> params, int value) {
	}

	public static void reportEvent(Context context, String event, int value) {
	}
}
