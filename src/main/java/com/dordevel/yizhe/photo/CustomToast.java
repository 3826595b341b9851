/*
 * Wraps Toast.makeText unchanged; the toast is returned unshown, so callers call show().
 */
package com.dordevel.yizhe.photo;

import android.content.Context;
import android.widget.Toast;

/**
 * The pickers' toast.
 */
class CustomToast {
	static Toast makeText(Context context, String text, int duration) {
		return Toast.makeText(context, text, duration);
	}
}
