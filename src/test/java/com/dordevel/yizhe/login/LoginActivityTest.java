/*
 * Each test starts logged out and opens LoginActivity through open. The update_id extra is -1
 * everywhere except the update test, which passes 1 and gets a dialog. Tests type into fields with
 * LoginTestSupport.type, tap buttons, then read toasts, dialogs and the next started activity. The
 * chat-by-hand tests go through the app's own AlertDialog activity and feed its result back to
 * LoginActivity.
 */
package com.dordevel.yizhe.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.easemob.chat.EMChatManager;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.easemob.chatui.DemoApplication;
import com.dordevel.yizhe.easemob.chatui.activity.LoginActivity;
import com.dordevel.yizhe.easemob.chatui.activity.MainActivity;
import com.dordevel.yizhe.login.nav.TokenManager;
import com.dordevel.yizhe.util.WebContainerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.dordevel.yizhe.login.LoginTestSupport.nextStarted;
import static com.dordevel.yizhe.login.LoginTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Login screen: log in, its form checks, the version check, the "join" link and the chat
 * login by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	/**
	 * Used for shadowOf(app) started-activity checks and for TokenManager.
	 */
	private Application app;

	@Before
	public void setUp() {
		// Without a session, LoginActivity stays on its form instead of forwarding to Main, as
		// openChatSessionGoesToMainAndClosesLogin shows.
		LoginTestSupport.loggedOut();
		app = RuntimeEnvironment.getApplication();
	}

	private LoginActivity open(int updateId) {
		return Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("update_id", updateId)).setup().get();
	}

	@Test
	public void wrongPasswordShowsErrorThenRightOneOpensMain() {
		String phone = LoginTestSupport.newPhone();
		String uid = TestSupport.backend().addDoctor(phone, SignatureUtil.buildLoginKey("abc123"), "王医生");
		LoginActivity login = open(-1);
		type(login, R.id.username, phone);
		type(login, R.id.password, "abc999");
		login.findViewById(R.id.login_button).performClick();
		// The wrong password only toasts: the button stays clickable and nothing is started, so
		// the same screen can retry.
		assertTrue(TestSupport.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(login.findViewById(R.id.login_button).isClickable());
		assertNull(shadowOf(app).getNextStartedActivity());

		type(login, R.id.password, "abc123");
		login.findViewById(R.id.login_button).performClick();
		Intent next = nextStarted();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(uid, EMChatManager.getInstance().getCurrentUser());
		assertEquals(uid, TokenManager.loadToken(app).getUid());
		assertEquals("王医生", LoginManager.getProfile().getUserInfo().get_name());
		// A successful login also seeds the contact list with the "item_new_friends" entry.
		assertTrue(DemoApplication.getInstance().getContactList().containsKey("item_new_friends"));
		assertTrue(login.isFinishing());
	}

	@Test
	public void openChatSessionGoesToMainAndClosesLogin() {
		// The chat session exists before the screen opens, so LoginActivity forwards to Main at
		// once and finishes.
		TestSupport.loginDoctor("钱医生");
		LoginActivity login = open(-1);
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	@Test
	public void formChecksStopTheLogin() {
		LoginActivity login = open(-1);
		login.findViewById(R.id.login_button).performClick();
		// Checks run in order: the empty phone is reported first, then the empty password.
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		type(login, R.id.username, LoginTestSupport.newPhone());
		login.findViewById(R.id.login_button).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		// Three passwords that break the rule: 5 characters, 13 characters, and 7 characters with
		// a space. "abc123" passes elsewhere at 6.
		for (String password : new String[] { "abc12", "abc1234567890", "abc 123" }) {
			// Every round shows the same text, so the toast is reset to prove this click produced
			// it.
			ShadowToast.reset();
			type(login, R.id.password, password);
			login.findViewById(R.id.login_button).performClick();
			assertEquals("密码由6-12位 数字,大小写字母或特殊字符组成", ShadowToast.getTextOfLatestToast());
		}
		// Lets pending work finish before asserting that no activity was started.
		LoginTestSupport.settle();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void forcedUpdateClosesLoginAndOptionalOneDoesNot() {
		LoginActivity login = open(1);
		assertTrue(TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		LoginTestSupport.settle();
		// With the installed version, the negative button leaves the screen open.
		assertFalse(login.isFinishing());

		// Reset so the next wait sees the new screen's dialog, not the first one.
		ShadowAlertDialog.reset();
		// Lowering the installed versionName to 0.9.0 makes the same tap finish the screen.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9.0";
		LoginActivity old = open(1);
		assertTrue(TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		LoginTestSupport.settle();
		assertTrue(old.isFinishing());
	}

	@Test
	public void joinLinkOpensTheApplyPage() {
		LoginActivity login = open(-1);
		login.findViewById(R.id.joinYizhe).performClick();
		Intent next = nextStarted();
		assertEquals(WebContainerActivity.class.getName(), next.getComponent().getClassName());
		String url = next.getStringExtra("url");
		// The apply page URL is the backend's base URL plus "/page/doctor-apply", and the WebView
		// loads exactly that.
		assertEquals(TestSupport.backend().url() + "/page/doctor-apply", url);
		Activity page = Robolectric.buildActivity(WebContainerActivity.class, next).setup().get();
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
	}

	@Test
	public void chatLoginByHandSetsTheNickAndOpensMain() throws Exception {
		// The map is read by reflection, and get(null) works because the field is static.
		java.lang.reflect.Field nicks = Class.forName("com.easemob.chat.ImServer").getDeclaredField("nicks");
		nicks.setAccessible(true);
		for (String nick : new String[] { "小王", "小李" }) {
			// Each round logs out and uses a phone never added to the backend. The by-hand path
			// still opens Main with that phone as the chat user name.
			LoginTestSupport.loggedOut();
			String phone = LoginTestSupport.newPhone();
			LoginActivity login = open(-1);
			type(login, R.id.username, phone);
			type(login, R.id.password, "abc123");
			byHand(login, nick);
			assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
			assertEquals(phone, DemoApplication.getInstance().getUserName());
			assertEquals(nick, ((java.util.Map<?, ?>) nicks.get(null)).get(phone));
			assertTrue(login.isFinishing());
		}
	}

	/** Taps 手动登录聊天 and gives the nickname that it asks for. */
	private static void byHand(LoginActivity login, String nick) {
		// Tapping starts the app's AlertDialog activity with an edit field. Typing and OK give
		// RESULT_OK, and the result is fed back to the login screen by hand, since Robolectric
		// does not route it.
		login.findViewById(R.id.login_chat_by_hand).performClick();
		Intent ask = nextStarted();
		assertTrue(ask.getBooleanExtra("editTextShow", false));
		Activity dialog = Robolectric.buildActivity(com.dordevel.yizhe.easemob.chatui.activity.AlertDialog.class, ask).setup().get();
		type(dialog, R.id.edit, nick);
		dialog.findViewById(R.id.btn_ok).performClick();
		ShadowActivity shadowDialog = shadowOf(dialog);
		assertEquals(Activity.RESULT_OK, shadowDialog.getResultCode());
		shadowOf(login).receiveResult(ask, Activity.RESULT_OK, shadowDialog.getResultIntent());
	}

	@Test
	public void chatLoginByHandWithAnEmptyFieldLeavesADialogThatBackCloses() {
		String phone = LoginTestSupport.newPhone();
		TestSupport.backend().addDoctor(phone, SignatureUtil.buildLoginKey("abc123"), "赵医生");
		LoginActivity login = open(-1);
		// Two rounds, each leaving one of the two fields empty.
		for (String[] typed : new String[][] { { phone, "" }, { "", "abc123" } }) {
			type(login, R.id.username, typed[0]);
			type(login, R.id.password, typed[1]);
			byHand(login, "小赵");
			// With a field empty, a waiting dialog stays open until back closes it.
			Dialog waiting = ShadowDialog.getLatestDialog();
			assertTrue(waiting.isShowing());
			waiting.onBackPressed();
			LoginTestSupport.settle();
			assertFalse(waiting.isShowing());
		}
		// After both rounds, a normal login from the same screen still opens Main.
		type(login, R.id.username, phone);
		type(login, R.id.password, "abc123");
		login.findViewById(R.id.login_button).performClick();
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
