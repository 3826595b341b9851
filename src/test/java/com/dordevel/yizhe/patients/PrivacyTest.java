/*
 * Tests the patient privacy screen against the backend's privacy records, which privacyOf finds by
 * their mrid field holding the patient id. open starts the screen for a patient and waits until
 * the loaded phone is shown, so that later edits land on a filled screen. The save tests edit
 * fields, tap save and wait on the stored record. One test hands the patient to another doctor to
 * see the save refused while the screen stays open. Another checks the emergency-contact form's
 * two required fields.
 */
package com.dordevel.yizhe.patients;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.home.SecretInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A patient's privacy: phone, address, extra and emergency contacts saved with
 * /patient/modifyprivacy, and the emergency-contact form's checks.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

	/** The screen once its loaded record has filled it (a patient with a phone shows it). */
	private SecretInfoActivity open(String pid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecretInfoActivity.class);
		intent.putExtra("EXTRA_REQUEST_ID", pid);
		SecretInfoActivity activity = Robolectric.buildActivity(SecretInfoActivity.class, intent).setup().get();
		// The phone is read from the backend record, so the wait matches whatever the patient was
		// created with.
		Object phone = TestSupport.backend().patient(pid).get("phone");
		assertTrue(TestSupport.waitFor(() -> String.valueOf(phone).equals(text(activity, R.id.tv_phone))));
		return activity;
	}

	/**
	 * Scans every privacy record and returns the first whose mrid equals the patient id, or null
	 * while none has been saved; the waits call it over and over.
	 */
	private static Map<String, Object> privacyOf(String pid) {
		for (Map<String, Object> m : TestSupport.backend().records("privacy")) {
			if (pid.equals(m.get("mrid")))
				return m;
		}
		return null;
	}

	@Test
	public void savesPhoneAddressAndExtra() {
		String uid = TestSupport.loginDoctor("隐私医生");
		final String pid = TestSupport.backend().addPatient(uid, "吴六", "13500000001");
		SecretInfoActivity activity = open(pid);
		((EditText) activity.findViewById(R.id.tv_phone)).setText("13511112222");
		((EditText) activity.findViewById(R.id.et_address)).setText("北京市海淀区");
		((EditText) activity.findViewById(R.id.extra)).setText("夜间联系家属");

		Screens.click(activity, "保存");

		// The null check comes first because the record does not exist until the save has been
		// answered.
		assertTrue(TestSupport.waitFor(() -> privacyOf(pid) != null && "13511112222".equals(privacyOf(pid).get("phone"))));
		assertEquals("北京市海淀区", privacyOf(pid).get("address"));
		assertEquals("夜间联系家属", privacyOf(pid).get("extra"));
	}

	@Test
	public void savesTheEmergencyContacts() {
		String uid = TestSupport.loginDoctor("隐私医生");
		String pid = TestSupport.backend().addPatient(uid, "孙十", "13500000004");
		SecretInfoActivity activity = open(pid);
		// This opens the emergency-contact form; bt_add then moves the relation and phone into the
		// contact list before the whole screen is saved.
		Screens.click(activity, "添加紧急联系人");
		((EditText) activity.findViewById(R.id.et_urgent_name)).setText("女儿");
		((EditText) activity.findViewById(R.id.et_urgent_phone)).setText("13600000000");
		activity.findViewById(R.id.bt_add).performClick();

		Screens.click(activity, "保存");

		assertTrue(TestSupport.waitFor(() -> activity.isFinishing()));
		// The contacts are stored as a single JSON object string that maps each relation to its
		// phone.
		assertEquals("{\"女儿\":\"13600000000\"}", privacyOf(pid).get("emergency"));
	}

	@Test
	public void reopenedScreenShowsWhatWasSaved() {
		String uid = TestSupport.loginDoctor("隐私医生");
		String pid = TestSupport.backend().addPatient(uid, "周八", "13500000002");
		SecretInfoActivity activity = open(pid);
		((EditText) activity.findViewById(R.id.et_address)).setText("上海市徐汇区");
		((EditText) activity.findViewById(R.id.extra)).setText("周末来访");
		Screens.click(activity, "保存");
		assertTrue(TestSupport.waitFor(() -> "上海市徐汇区".equals(privacyOf(pid).get("address"))));

		// A fresh instance reads the saved record back. The phone is still the one the patient was
		// created with, because only address and extra were changed.
		final SecretInfoActivity again = open(pid);
		assertTrue(TestSupport.waitFor(() -> "上海市徐汇区".equals(text(again, R.id.et_address))));
		assertEquals("13500000002", text(again, R.id.tv_phone));
		assertEquals("周末来访", text(again, R.id.extra));
	}

	@Test
	public void aRefusedSaveKeepsTheScreenOpenForAnotherTry() {
		String uid = TestSupport.loginDoctor("隐私医生");
		String pid = TestSupport.backend().addPatient(uid, "王九", "13500000003");
		SecretInfoActivity activity = open(pid);
		// The patient is handed to another doctor after the screen has loaded, so the backend
		// refuses the save.
		TestSupport.backend().patient(pid).put("doctorid", "someone-else");
		Screens.click(activity, "保存");
		assertTrue(TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("添加失败")));
		// A refused save only shows the failure toast, and the screen stays open for another try.
		assertFalse(activity.isFinishing());
	}

	private static String text(SecretInfoActivity activity, int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void emergencyContactNeedsRelationAndPhone() {
		String uid = TestSupport.loginDoctor("隐私医生");
		// Created without a phone, so open's wait on the phone field is met by the empty text.
		SecretInfoActivity activity = open(TestSupport.backend().addPatient(uid, "郑七", ""));
		Screens.click(activity, "添加紧急联系人");
		EditText relation = (EditText) activity.findViewById(R.id.et_urgent_name);
		EditText phone = (EditText) activity.findViewById(R.id.et_urgent_phone);

		// Each tap with a field still empty shows that field's toast and keeps the form open; the
		// relation is checked before the phone.
		activity.findViewById(R.id.bt_add).performClick();
		assertEquals("关系不能为空", ShadowToast.getTextOfLatestToast());
		relation.setText("女儿");
		activity.findViewById(R.id.bt_add).performClick();
		assertEquals("联系方式不能为空", ShadowToast.getTextOfLatestToast());
		phone.setText("13600000000");
		activity.findViewById(R.id.bt_add).performClick();

		// A complete entry hides the form and adds exactly one row to the contact list.
		assertEquals(View.GONE, activity.findViewById(R.id.ll_urgent).getVisibility());
		assertEquals(1, ((ListView) activity.findViewById(R.id.ll_emergency)).getAdapter().getCount());
	}
}
