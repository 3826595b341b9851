package com.dordevel.yizhe.patients;

import android.view.View;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.easemob.chatui.activity.MainActivity;
import com.dordevel.yizhe.home.AddPatientActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * On the main screen, the patients tab (fragment.NewPatientFragment) shows the status tabs
 * and the doctor's patients, and its add button opens the add form.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientsTabTest {

	@Test
	public void patientsTabListsPatientsByStatusAndAddsOne() {
		String uid = TestSupport.loginDoctor("主页医生");
		TestSupport.backend().addPatient(uid, "朱十九", "13555550000");
		ActivityController<MainActivity> controller = TestSupport.openMain();
		final MainActivity main = controller.get();
		main.findViewById(R.id.btn_patient).performClick();
		ShadowLooper.idleMainLooper();
		final View tab = main.getSupportFragmentManager().findFragmentByTag("tab1").getView();

		assertTrue(TestSupport.waitFor(() -> tab.findViewById(R.id.indicator).getVisibility() == View.VISIBLE
				&& Screens.find(tab, "朱十九") != null));
		assertNotNull(Screens.find(tab, "出院"));

		Screens.find(tab, "添加患者").performClick();
		Screens.started(AddPatientActivity.class);
		// Main leaves the chat service's listener lists that live across tests.
		controller.pause().stop().destroy();
	}
}
