/*
 * Covers the settings screen and the screens reached from it: doctor service state, log out, push
 * options, the about hotline, the test-server flag, the password screen's back button and the chat
 * log upload. Each test builds its activity with Robolectric and clicks its views. It then checks
 * the intents recorded by shadowOf, the stored preferences or the latest toast or dialog. Screens
 * that the settings screen starts for a result are answered with receiveResult, the way the real
 * return would come back. The about, test-settings and password tests run without a logged-in
 * doctor.
 */
package com.dordevel.yizhe.mine;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.easemob.chatui.DemoApplication;
import com.dordevel.yizhe.easemob.chatui.activity.DiagnoseActivity;
import com.dordevel.yizhe.easemob.chatui.activity.IsOrNotService;
import com.dordevel.yizhe.easemob.chatui.activity.LoginActivity;
import com.dordevel.yizhe.easemob.chatui.activity.PussSetActivity;
import com.dordevel.yizhe.easemob.chatui.activity.SettingAbout;
import com.dordevel.yizhe.launch.SplashActivity;
import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.prefs.AppSettings;
import com.easemob.chat.EMChatManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, push settings, about, test settings and log out; the password screen and the chat log. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void serviceStateIsShownAndReloadedAfterTheServiceScreen() {
		TestSupport.loginDoctor("蒋医生");
		// With isservice set to 1 the settings row shows "开启". The other two extras are sent along
		// as the service screen expects them.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), SetupBaseSettingActivity.class)
				.putExtra("isservice", 1).putExtra("callstatus", 0).putExtra("serviceurl", "");
		SetupBaseSettingActivity settings = Robolectric.buildActivity(SetupBaseSettingActivity.class, open).setup().get();
		assertEquals("开启", ProfileTest.text(settings, R.id.doctor_service));

		settings.findViewById(R.id.mysetting_doctorservice).performClick();
		// Clicking the row starts the service screen for a result with request code 10 and passes
		// the current state in "isservice".
		ShadowActivity.IntentForResult service = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(IsOrNotService.class.getName(), service.intent.getComponent().getClassName());
		assertEquals(10, service.requestCode);
		assertEquals(1, service.intent.getIntExtra("isservice", -1));

		// the doctor turned the service off on that screen (the server holds 0 for a new doctor)
		shadowOf(settings).receiveResult(service.intent, 0, null);
		assertTrue(TestSupport.waitFor(() -> "关闭".equals(ProfileTest.text(settings, R.id.doctor_service))));
	}

	@Test
	public void logoutClearsTheLoginAndOpensLogin() {
		TestSupport.loginDoctor("沈医生");
		SetupBaseSettingActivity settings = Robolectric.buildActivity(SetupBaseSettingActivity.class).setup().get();
		settings.findViewById(R.id.setup_logout_button).performClick();

		// Logging out completes without blocking the click, so the test polls until the activity
		// is finishing.
		assertTrue(TestSupport.waitFor(() -> settings.isFinishing()));
		// Login opens, then the app starts over from the splash, which routes by the chat session
		assertEquals(SplashActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		// The app's auth token and the chat session's current user must both be cleared.
		assertNull(LoginManager.getProfile().getAuthToken());
		assertNull(EMChatManager.getInstance().getCurrentUser());
	}

	@Test
	public void pushSettingsAreKeptForTheUser() {
		TestSupport.loginDoctor("韩医生");
		PussSetActivity push = Robolectric.buildActivity(PussSetActivity.class).setup().get();
		// Sound is checked by default for a new user.
		assertTrue(((CheckBox) push.findViewById(R.id.sound_checkbox)).isChecked());
		((CheckBox) push.findViewById(R.id.sound_checkbox)).setChecked(false);

		// The config is read straight after the checkbox changes, with no save button pressed, so
		// the screen writes each change as it happens.
		assertFalse(AppSettings.getInstance(null).getMessageConfig().sound);
		// A freshly built screen shows the stored config: sound stays off, and notify, which was
		// not touched, stays on.
		PussSetActivity again = Robolectric.buildActivity(PussSetActivity.class).setup().get();
		assertFalse(((CheckBox) again.findViewById(R.id.sound_checkbox)).isChecked());
		assertTrue(((CheckBox) again.findViewById(R.id.notify_checkbox)).isChecked());
	}

	@Test
	public void aboutDialsTheHotlineItShows() {
		SettingAbout about = Robolectric.buildActivity(SettingAbout.class).setup().get();
		// The number is read from the row itself, so the test follows whatever hotline the screen
		// shows.
		String phone = ProfileTest.text(about, R.id.lianxidianhua);
		about.findViewById(R.id.lianxidianhua).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) dialog.findViewById(R.id.dialog_show_context_textview)).getText().toString().contains(phone));

		// The call starts only on the dialog's OK button, as ACTION_CALL with a "tel:" URI of the
		// number shown.
		dialog.findViewById(R.id.dialog_ok).performClick();
		Intent call = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + phone, call.getData().toString());
	}

	@Test
	public void testSettingsKeepTheTestServerFlag() {
		TestSettingsActivity test = Robolectric.buildActivity(TestSettingsActivity.class).setup().get();
		((CheckBox) test.findViewById(R.id.m2_checkbox)).setChecked(true);
		// Checking the box writes "m2_env_test" to the application's preferences at once.
		assertTrue(DemoApplication.getInstance().getPreferences().getBoolean("m2_env_test", false));

		TestSettingsActivity again = Robolectric.buildActivity(TestSettingsActivity.class).setup().get();
		assertTrue(((CheckBox) again.findViewById(R.id.m2_checkbox)).isChecked());
		((CheckBox) again.findViewById(R.id.m2_checkbox)).setChecked(false);
	}

	@Test
	public void passwordScreenClosesByItsBackButton() {
		ModifyPasswd passwd = Robolectric.buildActivity(ModifyPasswd.class).setup().get();
		passwd.findViewById(R.id.back).performClick();
		// The back button finishes the activity right away, so no polling is needed.
		assertTrue(passwd.isFinishing());
	}

	@Test
	public void chatLogIsUploaded() {
		TestSupport.loginDoctor("杨医生");
		DiagnoseActivity diagnose = Robolectric.buildActivity(DiagnoseActivity.class).setup().get();
		diagnose.findViewById(R.id.upload_log).performClick();

		// The upload completes without blocking the click, so the test polls for the success
		// toast.
		assertTrue(TestSupport.waitFor(() -> "日志上传成功".equals(ShadowToast.getTextOfLatestToast())));
		// Once the toast is up, the latest dialog the screen showed is no longer showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
