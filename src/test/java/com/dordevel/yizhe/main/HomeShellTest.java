/*
 * Checks two screens besides Main under Robolectric. WelcomeActivity must write 1.0.0 into the
 * profile's user info, and its enter page must start Login and finish itself. HomeBaseActivity's
 * tabs must retitle its title bar, and the title bar's popup menu must start the add-patient
 * screen.
 */
package com.dordevel.yizhe.main;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.easemob.chatui.activity.LoginActivity;
import com.dordevel.yizhe.home.AddPatientActivity;
import com.dordevel.yizhe.home.HomeBaseActivity;
import com.dordevel.yizhe.launch.WelcomeActivity;
import com.dordevel.yizhe.login.LoginManager;
import com.easemob.chat.EMChatManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The other shells: the four-page home pager with its title bar menu, and the guide pager (with no
 * guide images, so only its enter page) that records the app's version in the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {

	@Test
	public void welcomeOpensAndRecordsVersion() {
		// User info is cleared first, so the version read back must have been written by Welcome
		// and not left by an earlier test.
		LoginManager.getProfile().setUserInfo(null);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertFalse(welcome.isFinishing());
		// getUserInfo is non-null here, so Welcome creates user info when there is none.
		assertEquals("1.0.0", LoginManager.getProfile().getUserInfo().getApk_version());
	}

	@Test
	public void theGuidesEnterPageLeadsToLogin() {
		// With no chat session, the enter page is expected to lead to Login.
		EMChatManager.getInstance().logout();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		welcome.findViewById(R.id.visite_make_pics).performClick();
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void homePagerTitlesItsPagesAndOffersThePageMenu() {
		TestSupport.loginDoctor("韦医生");
		HomeBaseActivity home = Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
		TextView title = (TextView) home.findViewById(R.id.title);
		home.findViewById(R.id.home_tab_patient).performClick();
		assertEquals("患者", title.getText().toString());

		// the patients page's menu, through the title bar
		home.findViewById(R.id.home_title).findViewById(R.id.title_more).performClick();
		// The menu is a PopupWindow outside the activity's views, so it is found as the
		// application's latest popup.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView menu = (ListView) popup.getContentView().findViewById(R.id.lsv_content);
		// The patients page offers two rows.
		assertEquals(2, menu.getAdapter().getCount());
		// The first row is expected to start AddPatientActivity.
		menu.performItemClick(null, 0, 0);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AddPatientActivity.class.getName(), next.getComponent().getClassName());

		home.findViewById(R.id.home_tab_mine).performClick();
		assertEquals("我的", title.getText().toString());
	}
}
