/*
 * Builds a logged-in session by hand: a backend doctor with the old password's login key, a saved
 * profile and token, and a chat login. It then runs LoginActivityFindPasswd with the SMS code the
 * backend recorded for the phone, and LoginActivitySetPasswd from the intent that screen starts.
 * Submitting the new password stores its login key on the backend, leaves no chat user and no
 * saved token, and starts LoginActivity.
 */
package com.dordevel.yizhe.login;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.easemob.chatui.activity.LoginActivity;
import com.dordevel.yizhe.easemob.chatui.activity.LoginActivityFindPasswd;
import com.dordevel.yizhe.easemob.chatui.activity.LoginActivitySetPasswd;
import com.dordevel.yizhe.login.nav.TokenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static com.dordevel.yizhe.login.LoginTestSupport.nextStarted;
import static com.dordevel.yizhe.login.LoginTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Finding a password while logged in (as from the settings): the SMS code is checked, the password
 * screen in its reset mode sets the new password, and the session is logged out (chat logout,
 * token cleared) with the Login screen opened.
 */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {

	@Test
	public void resetPasswordLogsOutToLogin() {
		// Starts from a logged-out state, so only the session built below exists.
		LoginTestSupport.loggedOut();
		Application app = RuntimeEnvironment.getApplication();
		final String phone = LoginTestSupport.newPhone();
		String uid = TestSupport.backend().addDoctor(phone, SignatureUtil.buildLoginKey("old123"), "赵医生");
		Map<String, Object> session = TestSupport.backend().login(uid);
		UserProfile.saveLogin(uid, (String) session.get("token"), (String) session.get("rftoken"), "1");
		// The token is saved after the profile, so the null token at the end shows it was cleared.
		TokenManager.save(app);
		// The callbacks ignore the outcome; the test only needs a current chat user that the reset
		// must clear.
		EMChatManager.getInstance().login(uid, "hx", new EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String message) {
			}

			public void onProgress(int progress, String status) {
			}
		});

		LoginActivityFindPasswd find = Robolectric.buildActivity(LoginActivityFindPasswd.class).setup().get();
		type(find, R.id.username, phone);
		find.findViewById(R.id.get_sms).performClick();
		// The code is sent by the backend after the tap returns, so it is polled before being
		// typed.
		assertTrue(TestSupport.waitFor(() -> TestSupport.backend().smsCode(phone) != null));
		type(find, R.id.password, TestSupport.backend().smsCode(phone));
		find.findViewById(R.id.next).performClick();
		Intent setPasswd = nextStarted();
		// The reset flow passes CALLFROM_KEY 2 to the password screen.
		assertEquals(2, setPasswd.getIntExtra("CALLFROM_KEY", 0));

		LoginActivitySetPasswd set = Robolectric.buildActivity(LoginActivitySetPasswd.class, setPasswd).setup().get();
		// In this mode the name field is GONE, so only the two password fields are filled.
		assertEquals(View.GONE, set.findViewById(R.id.name).getVisibility());
		type(set, R.id.password_one, "new456");
		type(set, R.id.password_two, "new456");
		// Next is tapped with the confirm field focused, as it would be after typing in it.
		shadowOf(set).setCurrentFocus(set.findViewById(R.id.password_two));
		set.findViewById(R.id.next).performClick();
		Intent login = nextStarted();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The backend holds buildLoginKey of the new password, not the plain text.
		assertEquals(SignatureUtil.buildLoginKey("new456"), TestSupport.backend().doctor(uid).get("_passwd"));
		assertNull(EMChatManager.getInstance().getCurrentUser());
		assertNull(TokenManager.loadToken(app));
	}
}
