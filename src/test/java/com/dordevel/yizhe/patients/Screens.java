package com.dordevel.yizhe.patients;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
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
		if (view instanceof TextView && !(view instanceof EditText) && text.equals(((TextView) view).getText().toString())) {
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

	/** The next activity started from the app whose class is this, skipping the others started before. */
	static Intent started(Class<? extends Activity> type) {
		ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
		for (Intent next = app.getNextStartedActivity(); next != null; next = app.getNextStartedActivity()) {
			if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
				return next;
			}
		}
		throw new AssertionError(type.getName() + " was not started");
	}

	/** The shown views of this type, in layout order. */
	static java.util.List<View> findAll(View root, Class<? extends View> type) {
		ShadowLooper.idleMainLooper();
		java.util.List<View> found = new java.util.ArrayList<View>();
		collect(root, type, found);
		return found;
	}

	private static void collect(View view, Class<? extends View> type, java.util.List<View> found) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (type.isInstance(view)) {
			found.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), type, found);
			}
		}
	}

	/** Taps the row of the list that shows this text. */
	static void clickRow(Activity activity, String text) {
		clickRow(activity.getWindow().getDecorView(), text);
	}

	static void clickRow(View root, String text) {
		ShadowLooper.idleMainLooper();
		View view = find(root, text);
		if (view == null) {
			throw new AssertionError("no row shows " + text);
		}
		while (!(view.getParent() instanceof ListView)) {
			view = (View) view.getParent();
		}
		ListView list = (ListView) view.getParent();
		int position = list.getPositionForView(view);
		list.performItemClick(view, position, list.getItemIdAtPosition(position));
		ShadowLooper.idleMainLooper();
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
