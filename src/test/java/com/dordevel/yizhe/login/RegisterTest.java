/*
 * Drives the sign-up screens under Robolectric against the backend that TestSupport returns, each
 * test starting logged out with a fresh number from setUp. The main path types the phone, asks for
 * a code, reads that code back from the backend, and delivers it as an SMS broadcast built by
 * LoginTestSupport.smsPdu. It then follows the started intents from the new-user screen to the
 * password screen and on to Login. Other tests cover the voice-code request, the code and
 * countdown surviving a pause or a fresh screen, and the password checks that keep an account from
 * being created.
 */
package com.dordevel.yizhe.login;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.easemob.chatui.activity.LoginActivity;
import com.dordevel.yizhe.easemob.chatui.activity.LoginActivityNewUser;
import com.dordevel.yizhe.easemob.chatui.activity.LoginActivitySetPasswd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.dordevel.yizhe.login.LoginTestSupport.nextStarted;
import static com.dordevel.yizhe.login.LoginTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-up: an SMS code from the backend, filled in by the SMS receiver, checked, then the password
 * screen registers the account; the voice code; the countdown kept across visits; the password
 * checks.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	/**
	 * A new number for each test, so codes and accounts left on the shared backend by earlier
	 * tests don't collide; newPhone gives 139 followed by eight zero-padded random digits, e.g.
	 * 13900004217.
	 */
	private String phone;

	@Before
	public void setUp() {
		// Runs before the number is chosen and any screen is built, so the screen starts with no
		// chat session, saved token or remembered phone left by another test.
		LoginTestSupport.loggedOut();
		phone = LoginTestSupport.newPhone();
	}

	private LoginActivityNewUser openNewUser() {
		// setup() takes the activity through create, start, resume and visible, so its views exist
		// and their listeners are set before any click.
		return Robolectric.buildActivity(LoginActivityNewUser.class).setup().get();
	}

	@Test
	public void smsCodeFilledByReceiverThenPasswordRegisters() {
		LoginActivityNewUser newUser = openNewUser();
		type(newUser, R.id.username, phone);
		newUser.findViewById(R.id.get_sms).performClick();
		// The code request finishes off the test thread, so waitFor polls until the backend has a
		// code recorded for this number.
		assertTrue(TestSupport.waitFor(() -> TestSupport.backend().smsCode(phone) != null));
		// After a request the tip shows and the button stops taking clicks, which is the countdown
		// state.
		assertEquals(View.VISIBLE, newUser.findViewById(R.id.sms_tv).getVisibility());
		assertFalse(newUser.findViewById(R.id.get_sms).isClickable());

		String code = TestSupport.backend().smsCode(phone);
		// The receiver reads the standard pdus extra, so the SMS is built as a raw PDU whose text
		// starts with the code; the screen must pull the code out of the message body.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[] { LoginTestSupport.smsPdu("10690339022961218888", code + "是您的医者验证码") }));
		// The broadcast and the receiver's update of the field go through the main looper; settle
		// idles it so the field is filled before it is read.
		LoginTestSupport.settle();
		// The code is put into the field with id password on this screen.
		assertEquals(code, ((TextView) newUser.findViewById(R.id.password)).getText().toString());

		newUser.findViewById(R.id.next).performClick();
		Intent setPasswd = nextStarted();
		assertEquals(LoginActivitySetPasswd.class.getName(), setPasswd.getComponent().getClassName());
		// CALLFROM_KEY 1 marks the password screen as reached from sign-up; the default 0 makes
		// the assert fail if the extra is missing.
		assertEquals(1, setPasswd.getIntExtra("CALLFROM_KEY", 0));
		LoginActivitySetPasswd set = Robolectric.buildActivity(LoginActivitySetPasswd.class, setPasswd).setup().get();
		type(set, R.id.password_one, "abc123");
		type(set, R.id.password_two, "abc123");
		// Robolectric gives no field focus by itself, so the focus is set to the second field as a
		// user finishing the form would leave it.
		shadowOf(set).setCurrentFocus(set.findViewById(R.id.password_two));
		set.findViewById(R.id.next).performClick();
		Intent login = nextStarted();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		String uid = TestSupport.backend().uidOf(phone);
		// The backend keeps the login key from SignatureUtil rather than the typed text, so the
		// check rebuilds that key from the same password.
		assertEquals(SignatureUtil.buildLoginKey("abc123"), TestSupport.backend().doctor(uid).get("_passwd"));
	}

	@Test
	public void latestSmsCodeStaysAfterLeavingAndComingBack() {
		// Kept as a controller so the same screen can be paused and resumed later in the test.
		ActivityController<LoginActivityNewUser> screen = Robolectric.buildActivity(LoginActivityNewUser.class).setup();
		type(screen.get(), R.id.username, phone);
		screen.get().findViewById(R.id.get_sms).performClick();
		assertTrue(TestSupport.waitFor(() -> TestSupport.backend().smsCode(phone) != null));
		String code = TestSupport.backend().smsCode(phone);
		// A wrong code arrives first and the real one second; the field must end up with the later
		// one.
		for (String sent : new String[] { "0000", code })
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
					.putExtra("pdus", new Object[] { LoginTestSupport.smsPdu("10690339022961218888", sent + "是您的医者验证码") }));
		LoginTestSupport.settle();
		// Pause then resume, as when the user leaves and comes back; the last code must still be
		// in the field afterwards.
		screen.pause().resume();
		assertEquals(code, ((TextView) screen.get().findViewById(R.id.password)).getText().toString());
	}

	@Test
	public void voiceCodeIsRequested() {
		LoginActivityNewUser newUser = openNewUser();
		type(newUser, R.id.username, phone);
		// The backend records a code for the number after a voice request just as after an SMS
		// request.
		newUser.findViewById(R.id.get_yytv).performClick();
		// waitFor polls until the app's voice-code confirmation is the latest toast.
		assertTrue(TestSupport.waitFor(() -> "语音验证码已发送，请注意接听电话".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(TestSupport.backend().smsCode(phone) != null);
	}

	@Test
	public void countdownGoesOnAfterLeavingAndComingBack() {
		LoginActivityNewUser newUser = openNewUser();
		type(newUser, R.id.username, phone);
		newUser.findViewById(R.id.get_sms).performClick();
		TestSupport.waitFor(() -> TestSupport.backend().smsCode(phone) != null);
		// Moves the main looper's clock 30 seconds ahead so the countdown's delayed ticks run.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
		// Back goes through onKeyDown so the screen's own back handling runs, and the countdown
		// must carry over to the next screen.
		newUser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		LoginTestSupport.settle();

		LoginActivityNewUser again = openNewUser();
		TextView tip = (TextView) again.findViewById(R.id.sms_tv);
		assertEquals(View.VISIBLE, tip.getVisibility());
		assertFalse(again.findViewById(R.id.get_sms).isClickable());
		// Strips every non-digit from the tip, e.g. a tip with 124 amid other text yields 124.
		int seconds = Integer.parseInt(tip.getText().toString().replaceAll("\\D", ""));
		// The bounds check only that time is left and that it has run down below 155, not an exact
		// value, since tick timing varies.
		assertTrue(seconds < 155 && seconds > 0);
	}

	@Test
	public void passwordChecksStopTheRegistration() {
		// Opened directly with the extras sign-up would pass, code 1234, skipping the code steps.
		Activity set = Robolectric.buildActivity(LoginActivitySetPasswd.class, new Intent()
				.putExtra("PHONE_KEY", phone).putExtra("SMS_KEY", "1234").putExtra("CALLFROM_KEY", 1)).setup().get();
		shadowOf(set).setCurrentFocus(set.findViewById(R.id.password_one));
		type(set, R.id.password_one, "abc123");
		// The two passwords differ in their last character, so the match check must fail and show
		// its error view.
		type(set, R.id.password_two, "abc124");
		set.findViewById(R.id.next).performClick();
		assertEquals("密码不一致，请确认后重新输入", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, set.findViewById(R.id.passwd_error).getVisibility());
		// Five characters, below the six-character minimum in the toast, so the length check fails
		// although both fields agree.
		type(set, R.id.password_one, "abc12");
		type(set, R.id.password_two, "abc12");
		set.findViewById(R.id.next).performClick();
		assertEquals("密码由6-12位 数字,大小写字母或特殊字符组成", ShadowToast.getTextOfLatestToast());
		// Gives any request that might have been sent time to land before checking that no account
		// exists for the number.
		LoginTestSupport.settle();
		assertNull(TestSupport.backend().uidOf(phone));
	}
}
