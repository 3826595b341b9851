/*
 * Adds patients through the add form under Robolectric and checks the records the backend keeps
 * under "patients". The tests follow one path: open waits for the form to load, fill types the
 * name and phone, and pickDiagnoses answers the diagnoses screen as if the doctor had picked. The
 * test then taps "保存" and polls the backend, because the save completes without blocking the
 * click. Beyond the successful save, the tests cover the form's checks, a chosen group deleted
 * before saving, the share offer when a colleague's patient has the same phone, and the "continue"
 * dialog. patientNamed is package-visible so other tests in this package can look patients up.
 */
package com.dordevel.yizhe.patients;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.home.AddPatientActivity;
import com.dordevel.yizhe.home.DiagnosisResultActivity;
import com.dordevel.yizhe.home.EditPatientActivity;
import com.dordevel.yizhe.home.MyPatientActivity;
import com.dordevel.yizhe.home.PatientDetailActivity;
import com.easemob.chat.EMGroupManager;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A patient is added with name, phone, sex, diagnoses and visit status (/patient/new); it is
 * then in the patient list and on its case page. Plus the form's checks, the share asked for a
 * phone that a colleague's patient has (/doctor/addShareDoctor), and the "continue" dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class AddPatientTest {

	/**
	 * Waits until the visit-status field has text, meaning the form's defaults have loaded, before
	 * any test acts on it.
	 */
	private AddPatientActivity open() {
		final AddPatientActivity activity = Robolectric.buildActivity(AddPatientActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AddPatientActivity.class)).setup().get();
		assertTrue(TestSupport.waitFor(() -> ((TextView) activity.findViewById(R.id.textview_jzzt)).length() > 0));
		return activity;
	}

	/** The diagnoses picked on the diagnoses screen, which the form opens with request code 10. */
	private static void pickDiagnoses(AddPatientActivity activity, String treatIds, String... diagnoses) {
		// Clicking the diagnoses row starts DiagnosisResultActivity for a result. That request is
		// taken off the shadow, its class is checked, and it is answered with RESULT_OK and the
		// extras that screen returns.
		activity.findViewById(R.id.view_zdjg_layout_layout).performClick();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(DiagnosisResultActivity.class.getName(), started.intent.getComponent().getClassName());
		// The names go back as a string list, in the order given. The tree ids go back as one
		// string, such as "11" or "11,12".
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent()
				.putStringArrayListExtra("EXTRA_DIAGNOSIS_RESULT", new ArrayList<String>(Arrays.asList(diagnoses)))
				.putExtra("treatstatusid", treatIds));
	}

	private static void fill(AddPatientActivity activity, String name, String phone) {
		((EditText) activity.findViewById(R.id.name_et)).setText(name);
		((EditText) activity.findViewById(R.id.p_et_phone)).setText(phone);
	}

	/**
	 * Scans every patient record in the backend's order and returns the first one whose name
	 * matches exactly. It returns null when none matches, so tests can poll until a save arrives.
	 */
	static Map<String, Object> patientNamed(String name) {
		for (Map<String, Object> p : TestSupport.backend().records("patients")) {
			if (name.equals(p.get("name")))
				return p;
		}
		return null;
	}

	@Test
	public void addedPatientIsInTheListAndOnItsCasePage() {
		String uid = TestSupport.loginDoctor("添加医生");
		AddPatientActivity activity = open();
		fill(activity, "钱八", "13512345678");
		// One tap on the sex image makes the saved sex 2.
		activity.findViewById(R.id.sex_img).performClick();
		pickDiagnoses(activity, "11", "原发性高血压", "失眠");

		Screens.click(activity, "保存");

		assertTrue(TestSupport.waitFor(() -> patientNamed("钱八") != null));
		Map<String, Object> patient = patientNamed("钱八");
		assertEquals("13512345678", patient.get("phone"));
		assertEquals(2, patient.get("sex"));
		// The picked diagnoses are saved joined by a full-width comma "，", in the order they were
		// picked.
		assertEquals("原发性高血压，失眠", patient.get("treatresult"));
		assertEquals(uid, patient.get("doctorid"));
		// After the save, a dialog asks whether to go on. Its message is searched for in the
		// dialog's decor view.
		assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存成功，是否继续完善患者资料？") != null));

		final MyPatientActivity list = Robolectric.buildActivity(MyPatientActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyPatientActivity.class)).setup().get();
		// The list loads without blocking, so the test polls. A row click starts the case page,
		// and the test builds that page from the recorded intent.
		assertTrue(TestSupport.waitFor(() -> Screens.text(list, "钱八") != null));
		Screens.clickRow(list, "钱八");
		Intent casePage = Screens.started(EditPatientActivity.class);
		final EditPatientActivity edit = Robolectric.buildActivity(EditPatientActivity.class, casePage).setup().get();
		assertTrue(TestSupport.waitFor(() -> "钱八".equals(((TextView) edit.findViewById(R.id.title_tv)).getText().toString())));
		assertNotNull(Screens.text(edit, "失眠"));
	}

	@Test
	public void aGroupGoneBeforeSavingKeepsTheOtherChosenGroups() throws Exception {
		TestSupport.loginDoctor("添加医生");
		// Two private chat groups are created. The chooser below returns both, with no doctors
		// selected.
		String gone = EMGroupManager.getInstance().createPrivateGroup("心内讨论", "", new String[0], true).getGroupId();
		String kept = EMGroupManager.getInstance().createPrivateGroup("骨科讨论", "", new String[0], true).getGroupId();
		AddPatientActivity activity = open();
		fill(activity, "赵十二", "");
		pickDiagnoses(activity, "21", "2型糖尿病");
		activity.findViewById(R.id.view_gxys_layout).performClick();
		ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
		// The share chooser is started with request code 11.
		assertEquals(11, chooser.requestCode);
		shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent()
				.putStringArrayListExtra("EXTRA_REQUEST_RESULT", new ArrayList<String>())
				.putStringArrayListExtra("allgroupids", new ArrayList<String>(Arrays.asList(gone, kept))));
		// One group is deleted after it was chosen but before the save, so the save has to drop
		// it.
		EMGroupManager.getInstance().exitAndDeleteGroup(gone);

		Screens.click(activity, "保存");

		assertTrue(TestSupport.waitFor(() -> patientNamed("赵十二") != null));
		// "_groups" holds the text of a JSON array of group objects. Only the kept group remains,
		// under "groupid".
		JSONArray groups = new JSONArray(String.valueOf(patientNamed("赵十二").get("_groups")));
		assertEquals(1, groups.length());
		assertEquals(kept, groups.getJSONObject(0).getString("groupid"));
	}

	@Test
	public void formNeedsADiagnosisAndAName() {
		TestSupport.loginDoctor("添加医生");
		AddPatientActivity activity = open();
		fill(activity, "孙九", "");
		// With no diagnosis picked, the diagnosis check fires even though a name is present.
		Screens.click(activity, "保存");
		assertEquals("请添加诊断结果", ShadowToast.getTextOfLatestToast());

		// With the name cleared and a diagnosis added, the name check fails next, and its toast
		// replaces the first one.
		fill(activity, "", "");
		pickDiagnoses(activity, "21", "2型糖尿病");
		Screens.click(activity, "保存");
		assertEquals("添加患者失败：名字不能为空", ShadowToast.getTextOfLatestToast());
		// Neither attempt created a record.
		assertEquals(null, patientNamed("孙九"));
	}

	@Test
	public void phoneOfAColleaguesPatientAsksToShareIt() {
		String uid = TestSupport.loginDoctor("共享医生");
		// The patient belongs to doctor "20001" and has the same phone that is typed below, so the
		// save offers to share that patient instead.
		TestSupport.backend().doctor(uid).put("department", "心内科");
		String pid = TestSupport.backend().addPatient("20001", "周十", "13587654321");
		AddPatientActivity activity = open();
		fill(activity, "周十", "13587654321");
		pickDiagnoses(activity, "11", "原发性高血压");

		Screens.click(activity, "保存");

		assertTrue(TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()));
		// Confirming adds this doctor's uid to the patient's "shareid" list. Idling the main
		// looper lets work posted by the click run.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(TestSupport.waitFor(() -> ((List<?>) TestSupport.backend().patient(pid).get("shareid")).contains(uid)));
		assertTrue(TestSupport.waitFor(activity::isFinishing));
	}

	@Test
	public void continuingAfterSavingOpensTheDetailsForm() {
		TestSupport.loginDoctor("添加医生");
		AddPatientActivity activity = open();
		fill(activity, "李十一", "");
		pickDiagnoses(activity, "21", "2型糖尿病");
		Screens.click(activity, "保存");
		assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续添加") != null));
		Dialog dialog = ShadowDialog.getLatestDialog();
		Screens.find(dialog.getWindow().getDecorView(), "继续添加").performClick();

		// The details screen is started after the dialog's click, so the test polls with peek,
		// which leaves the request in place, and then takes it.
		assertTrue(TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null));
		ShadowActivity.IntentForResult details = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(PatientDetailActivity.class.getName(), details.intent.getComponent().getClassName());
		// The details screen gets request code 15 and "foradd" true.
		assertEquals(15, details.requestCode);
		assertTrue(details.intent.getBooleanExtra("foradd", false));
	}
}
