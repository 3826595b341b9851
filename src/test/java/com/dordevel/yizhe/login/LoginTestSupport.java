package com.dordevel.yizhe.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.login.nav.TokenManager;
import com.dordevel.yizhe.prefs.AppSettings;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the login tests share: a logged-out start, fresh phone numbers, the next screen opened,
 * and an SMS as the phone's radio would deliver it.
 */
class LoginTestSupport {
	private static final Random random = new Random();

	/** No chat session, no saved token, no remembered phone. */
	static void loggedOut() {
		TestSupport.backend();
		TestSupport.dropStaleListeners();
		EMChatManager.getInstance().logout();
		TokenManager.logout(RuntimeEnvironment.getApplication());
		RuntimeEnvironment.getApplication().getSharedPreferences("TOKEN_DB_KEY", 0).edit().clear().commit();
		AppSettings.getInstance(null).putString(AppSettings.LOGIN_PHONE_NUM_KEY, "");
	}

	static String newPhone() {
		return "139" + String.format("%08d", random.nextInt(100000000));
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Waits for the next screen the app starts and returns its intent, or null. */
	static Intent nextStarted() {
		final Intent[] next = new Intent[1];
		TestSupport.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Lets the main looper and the stand-in server answer for a moment. */
	static void settle() {
		for (int i = 0; i < 25; i++) {
			org.robolectric.shadows.ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** An SMS-DELIVER PDU from the sender with the text, in UCS-2. */
	static byte[] smsPdu(String sender, String text) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0x00);
		pdu.write(0x04);
		pdu.write(sender.length());
		pdu.write(0x81);
		String digits = sender.length() % 2 == 0 ? sender : sender + "F";
		for (int i = 0; i < digits.length(); i += 2)
			pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		pdu.write(0x00);
		pdu.write(0x08);
		pdu.write(new byte[] { 0x42, 0x10, 0x10, 0x00, 0x00, 0x00, 0x00 }, 0, 7);
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		pdu.write(body.length);
		pdu.write(body, 0, body.length);
		return pdu.toByteArray();
	}
}
