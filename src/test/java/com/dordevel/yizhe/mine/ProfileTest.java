/*
 * Tests of the good-at and description editors, the doctor's QR card, the group QR card and the
 * hospital screen. Each editor test types, saves, and waits until the screen finishes and the
 * local profile holds the text. It then checks the backend doctor record under "advantage" or
 * "desc". The text and assertOpens helpers are also used by the other profile and order tests.
 */
package com.dordevel.yizhe.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.login.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Good-at and description, the own and the group QR cards, the hospital view. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Test
	public void goodAtIsSavedAndTheProfileRefreshed() {
		String uid = TestSupport.loginDoctor("郑医生");
		GoodAtActivity goodAt = Robolectric.buildActivity(GoodAtActivity.class).setup().get();
		((TextView) goodAt.findViewById(R.id.info)).setText("心律失常介入");
		goodAt.findViewById(R.id.save).performClick();

		// Finishing alone is not enough here: the local profile must also hold the new text, so
		// the backend field is read only after both are true.
		assertTrue(TestSupport.waitFor(() -> goodAt.isFinishing()
				&& "心律失常介入".equals(LoginManager.getProfile().getUserInfo().get_advantage())));
		assertEquals("心律失常介入", TestSupport.backend().doctor(uid).get("advantage"));
	}

	@Test
	public void descriptionIsSavedAsDesc() {
		String uid = TestSupport.loginDoctor("冯医生");
		PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
		((TextView) personal.findViewById(R.id.info)).setText("从事内分泌临床十年");
		personal.findViewById(R.id.save).performClick();

		assertTrue(TestSupport.waitFor(() -> personal.isFinishing()
				&& "从事内分泌临床十年".equals(LoginManager.getProfile().getUserInfo().get_desc())));
		assertEquals("从事内分泌临床十年", TestSupport.backend().doctor(uid).get("desc"));
	}

	@Test
	public void qrCardAndHospitalShowTheDoctor() {
		TestSupport.loginDoctor("陈医生");
		// These are set on the local profile only. The QR card and the hospital screen read them
		// from there.
		LoginManager.getProfile().getUserInfo().set_hostitle("主任医师");
		LoginManager.getProfile().getUserInfo().set_hospital("第一人民医院");
		LoginManager.getProfile().getUserInfo().set_department("心内科");

		MyQrCodeActivity card = Robolectric.buildActivity(MyQrCodeActivity.class).setup().get();
		assertEquals("陈医生", text(card, R.id.userName));
		// The title line may hold more after the job title, so only its start is compared.
		assertTrue(text(card, R.id.hostitle_teachtitle).startsWith("主任医师"));
		card.findViewById(R.id.cancel).performClick();
		assertTrue(card.isFinishing());

		HospitalActivity hospital = Robolectric.buildActivity(HospitalActivity.class).setup().get();
		assertEquals("第一人民医院", text(hospital, R.id.hospital_info));
		assertEquals("心内科", text(hospital, R.id.offices_info));
	}

	@Test
	public void groupQrCardLoadsTheGroupsCode() {
		TestSupport.loginDoctor("孔医生");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), GroupQrCodeActivity.class)
				.putExtra("groupId", "g77").putExtra("groupName", "心内会诊群").putExtra("groupDes", "会诊讨论");
		GroupQrCodeActivity card = Robolectric.buildActivity(GroupQrCodeActivity.class, open).setup().get();
		assertEquals("心内会诊群", text(card, R.id.userName));
		// groupImageUrl is filled in asynchronously. Its name must end with the group id passed
		// in, as "group-g77.png".
		assertTrue(TestSupport.waitFor(() -> card.groupImageUrl != null && card.groupImageUrl.endsWith("group-g77.png")));
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void assertOpens(Activity activity, int row, Class<?> screen) {
		activity.findViewById(row).performClick();
		// Reads the next started intent from Robolectric's queue, so one clicked row is checked
		// per call.
		assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
