/*
 * Launches the app through its package's launch intent, as the home screen would, then shows each
 * screen the app starts, for a bounded number of rounds. Each screen runs the full Robolectric
 * lifecycle and is printed with its visible texts. The last one is laid out, saved as a PNG and
 * must be the login activity.
 */
package com.dordevel.yizhe;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the manifest's launcher activity as Android would, follows the screens it
 * opens, prints each screen's class and visible texts, and draws the last one to
 * target/start.png. With no saved login the app ends on the Login screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void launcherOpensLoginWithoutSavedLogin() throws Exception {
		TestSupport.backend();
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = show(launch);
		// Each of the 100 rounds either shows one started screen or lets time pass, so screens
		// started by a shown screen are picked up in later rounds.
		for (int i = 0; i < 100; i++) {
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				screen = show(next);
			} else {
				// The real sleep gives background threads time to answer; idleFor then runs the
				// main-looper tasks due within 100 ms of simulated time.
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			}
		}
		draw(screen, "target/start.png");
		assertEquals("com.dordevel.yizhe.easemob.chatui.activity.LoginActivity", screen.getClass().getName());
	}

	private static Activity show(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		List<String> texts = new ArrayList<String>();
		collectTexts(activity.getWindow().getDecorView(), texts);
		System.out.println("screen: " + type.getName() + " " + texts);
		return activity;
	}

	private static void collectTexts(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty EditText reports its hint instead, while other TextViews report their text
			// even when empty; blank results and a missing hint, which becomes "null", are dropped
			// below.
			String shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText().toString() : String.valueOf(text.getHint());
			if (shown.trim().length() > 0 && !"null".equals(shown))
				texts.add(shown);
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
	}

	private static void draw(Activity activity, String path) throws Exception {
		View view = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		// Exact 480x800 specs make the decor view take the bitmap's size, so the drawing fills it
		// whatever size the screen had before.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("drawn: " + path);
	}
}
