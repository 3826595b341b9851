package com.dordevel.yizhe.util;

import android.content.Context;
import android.content.Intent;

import com.dordevel.yizhe.launch.SplashActivity;

/**
 * Starts the app over from its launch screen, which routes to Login or Main by the chat session.
 * The soft form keeps the screens and only wakes the registered background work.
 */
public class AppRestarter {

	public interface Callback {
		void invoke();
	}

	private static Callback callback;

	public static void setCallback(Callback c) {
		callback = c;
	}

	public static void restart(Context context) {
		restart(context, false);
	}

	public static void restart(Context context, boolean soft) {
		if (soft) {
			if (callback != null)
				callback.invoke();
			return;
		}
		Intent intent = new Intent(context, SplashActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}
}
