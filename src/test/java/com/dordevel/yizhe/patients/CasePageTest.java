/*
 * Drives the case page under Robolectric against the TestSupport backend. open builds the page for
 * a patient id and waits until the title shows the name and the visit status has loaded. answer
 * takes the next screen the page started for a result, checks its class and request code, and
 * feeds RESULT_OK data back, so the page saves as if that screen had returned. Each change is
 * checked by polling the patient's backend record; a reopened page then shows that /patient/info
 * reads it back.
 */
package com.dordevel.yizhe.patients;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.home.DiagnosisResultActivity;
import com.dordevel.yizhe.home.EditPatientActivity;
import com.dordevel.yizhe.home.MultiChoiceDoctorActivity;
import com.dordevel.yizhe.home.OrderMsgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The case page shows /patient/info; the status, the diagnoses and the sharing changed there
 * reach the patient's record (/patient/modify, read back by /patient/info); a doctor it is shared
 * with can leave the share (/patient/cancelshare); its tiles open the other screens.
 */
@RunWith(RobolectricTestRunner.class)
public class CasePageTest {

	/**
	 * Waits for both the title and the status field, since they load independently of each other.
	 */
	static EditPatientActivity open(String pid, final String name) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPatientActivity.class);
		intent.putExtra("EXTRA_REQUEST_ID", pid);
		final EditPatientActivity activity = Robolectric.buildActivity(EditPatientActivity.class, intent).setup().get();
		assertTrue(TestSupport.waitFor(() -> name.equals(((TextView) activity.findViewById(R.id.title_tv)).getText().toString())
				&& ((TextView) activity.findViewById(R.id.textview_jzzt)).length() > 0));
		return activity;
	}

	/** Sent back by the screen the case page opened for this request code. */
	private static void answer(Activity activity, Class<?> screen, int requestCode, Intent data) {
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(screen.getName(), started.intent.getComponent().getClassName());
		assertEquals(requestCode, started.requestCode);
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
	}

	@Test
	public void changesOnTheCasePageReachThePatientsRecord() {
		String uid = TestSupport.loginDoctor("主管医生");
		// This patient belongs to the logged-in doctor, so the share tile works here; the second
		// test shows a non-owner is refused.
		final String pid = TestSupport.backend().addPatient(uid, "冯十二", "13522220000");
		TestSupport.backend().patient(pid).put("treatresult", "原发性高血压");
		final EditPatientActivity activity = open(pid, "冯十二");
		// A new patient shows "住院" as the visit status.
		assertEquals("住院", ((TextView) activity.findViewById(R.id.textview_jzzt)).getText().toString());
		assertNotNull(Screens.text(activity, "原发性高血压"));

		activity.findViewById(R.id.view_jzzt_layout).performClick();
		assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
		Dialog statuses = ShadowDialog.getLatestDialog();
		// Picking "出院" in the status dialog stores status 3 in the record and updates the label.
		Screens.clickRow(statuses.getWindow().getDecorView(), "出院");
		// Calling equals on Integer.valueOf(3) with the field value keeps the poll from throwing
		// while the field is still null.
		assertTrue(TestSupport.waitFor(() -> Integer.valueOf(3).equals(TestSupport.backend().patient(pid).get("status"))));
		assertEquals("出院", ((TextView) activity.findViewById(R.id.textview_jzzt)).getText().toString());

		activity.findViewById(R.id.view_zdjg_layout_layout).performClick();
		// The two names and the ids "11,12" are saved as treatresult, joined by "，".
		answer(activity, DiagnosisResultActivity.class, 10, new Intent()
				.putStringArrayListExtra("EXTRA_DIAGNOSIS_RESULT", new ArrayList<String>(Arrays.asList("原发性高血压", "冠状动脉粥样硬化性心脏病")))
				.putExtra("treatstatusid", "11,12"));
		assertTrue(TestSupport.waitFor(() -> "原发性高血压，冠状动脉粥样硬化性心脏病".equals(TestSupport.backend().patient(pid).get("treatresult"))));

		// The colleague's id is returned by the share chooser; "allgroupids" is sent empty, so no
		// group is shared.
		String colleague = TestSupport.backend().addDoctor("13900009999", "", "同事");
		activity.findViewById(R.id.view_gxys_layout).performClick();
		answer(activity, MultiChoiceDoctorActivity.class, 11, new Intent()
				.putStringArrayListExtra("EXTRA_REQUEST_RESULT", new ArrayList<String>(Collections.singletonList(colleague)))
				.putStringArrayListExtra("allgroupids", new ArrayList<String>()));
		// "shareid" holds a List, which is polled until it contains the colleague.
		assertTrue(TestSupport.waitFor(() -> ((List<?>) TestSupport.backend().patient(pid).get("shareid")).contains(colleague)));

		// A second page for the same patient must load the status and the diagnoses back from the
		// record.
		final EditPatientActivity reopened = open(pid, "冯十二");
		assertTrue(TestSupport.waitFor(() -> "出院".equals(((TextView) reopened.findViewById(R.id.textview_jzzt)).getText().toString())
				&& Screens.text(reopened, "冠状动脉粥样硬化性心脏病") != null));
	}

	@Test
	public void aSharedDoctorLeavesTheShare() {
		String uid = TestSupport.loginDoctor("共享医生");
		// The patient belongs to doctor "20001", and the logged-in uid is placed in its share
		// list, so this doctor shares the patient but does not own it.
		final String pid = TestSupport.backend().addPatient("20001", "褚十三", "");
		@SuppressWarnings("unchecked")
		List<String> shared = (List<String>) TestSupport.backend().patient(pid).get("shareid");
		shared.add(uid);
		EditPatientActivity activity = open(pid, "褚十三");

		activity.findViewById(R.id.view_gxys_layout).performClick();
		// The share tile refuses a non-owner with a toast.
		assertEquals("您不是该病例的主管医生，无法分享这个病例。", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		// Leaving the share asks for confirmation first. Idling the looper runs the work posted by
		// the positive button.
		activity.findViewById(R.id.btn_cancelshare).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		// The uid leaves "shareid" and the page closes.
		assertTrue(TestSupport.waitFor(() -> !((List<?>) TestSupport.backend().patient(pid).get("shareid")).contains(uid)));
		assertTrue(TestSupport.waitFor(activity::isFinishing));
	}

	@Test
	public void tilesOpenTheirScreens() {
		String uid = TestSupport.loginDoctor("主管医生");
		String pid = TestSupport.backend().addPatient(uid, "卫十四", "");
		EditPatientActivity activity = open(pid, "卫十四");
		// Each tile starts its own screen and passes the patient id in "EXTRA_REQUEST_ID".
		activity.findViewById(R.id.view_ddxq_layout).performClick();
		Intent order = Screens.started(OrderMsgActivity.class);
		assertEquals(pid, order.getStringExtra("EXTRA_REQUEST_ID"));
		activity.findViewById(R.id.view_ysxx_layout).performClick();
		assertEquals(pid, Screens.started(com.dordevel.yizhe.home.SecretInfoActivity.class).getStringExtra("EXTRA_REQUEST_ID"));
		activity.findViewById(R.id.view_zlk_layout).performClick();
		assertEquals(pid, Screens.started(com.dordevel.yizhe.home.PatientDataActivity.class).getStringExtra("EXTRA_REQUEST_ID"));
	}
}
