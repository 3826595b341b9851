/*
 * Builds a saved login by hand: a doctor added to the backend, a backend session saved to the
 * profile and by TokenManager, and a chat login. It then clears the in-memory profile and current
 * token, so Splash can only rely on what was saved. Splash must start Main, reload the doctor's
 * name, keep the saved uid and hold a new token.
 */
package com.dordevel.yizhe.login;

import android.app.Application;
import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.easemob.chatui.activity.MainActivity;
import com.dordevel.yizhe.launch.SplashActivity;
import com.dordevel.yizhe.login.nav.TokenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * A second start of the app with a saved login: Splash refreshes the token, loads the profile and
 * opens Main, without the login form.
 */
@RunWith(RobolectricTestRunner.class)
public class StayLoggedInTest {

	@Test
	public void secondStartGoesFromSplashToMain() {
		LoginTestSupport.loggedOut();
		Application app = RuntimeEnvironment.getApplication();
		String uid = TestSupport.backend().addDoctor(LoginTestSupport.newPhone(), SignatureUtil.buildLoginKey("abc123"), "李医生");
		Map<String, Object> session = TestSupport.backend().login(uid);
		// Saves the session's token and refresh token for the uid; TokenManager.save persists them
		// so loadToken can read the uid back at the end.
		UserProfile.saveLogin(uid, (String) session.get("token"), (String) session.get("rftoken"), "1");
		TokenManager.save(app);
		// The callbacks are empty; the test only needs a chat session to exist when Splash runs.
		EMChatManager.getInstance().login(uid, (String) TestSupport.backend().doctor(uid).get("hxpasswd"), new EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String message) {
			}

			public void onProgress(int progress, String status) {
			}
		});
		// Clearing the profile and cached token makes the asserts below prove that Splash reloaded
		// them rather than finding them in memory.
		LoginManager.getProfile().reset();
		TokenManager.currentToken = null;

		Robolectric.buildActivity(SplashActivity.class).setup();
		Intent next = LoginTestSupport.nextStarted();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("李医生", LoginManager.getProfile().getUserInfo().get_name());
		assertEquals(uid, TokenManager.loadToken(app).getUid());
		// The cookie's first pair is token=value, and substring(6) drops the six characters of
		// token=; a value different from the saved token shows Splash refreshed it.
		assertNotEquals(session.get("token"), LoginManager.getProfile().getAuthToken().getCookie().split(";")[0].substring(6));
	}
}
