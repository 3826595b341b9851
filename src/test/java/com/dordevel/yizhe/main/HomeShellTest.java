package com.dordevel.yizhe.main;

import com.dordevel.yizhe.launch.WelcomeActivity;
import com.dordevel.yizhe.login.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The other shells: the guide pager opens (with no guide images) and records the app's version in
 * the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {

	@Test
	public void welcomeOpensAndRecordsVersion() {
		LoginManager.getProfile().setUserInfo(null);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertFalse(welcome.isFinishing());
		assertEquals("1.0.0", LoginManager.getProfile().getUserInfo().getApk_version());
	}
}
