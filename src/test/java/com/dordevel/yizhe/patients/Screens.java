package com.dordevel.yizhe.patients;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

/**
 * Finding the views of a screen by the text they show, as a user does.
 */
class Screens {

	/** The shown view whose text is exactly this, after the looper has laid the screen out; or null. */
	static TextView text(Activity activity, String text) {
		ShadowLooper.idleMainLooper();
		return find(activity.getWindow().getDecorView(), text);
	}

	static TextView find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static void click(Activity activity, String text) {
		TextView view = text(activity, text);
		if (view == null) {
			throw new AssertionError("no view shows " + text);
		}
		view.performClick();
		ShadowLooper.idleMainLooper();
	}
}
