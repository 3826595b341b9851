/*
 * Drives the patient details form end to end, starting from the case page. open logs a doctor in,
 * adds a patient on the backend, opens the case page, taps its details row and builds the details
 * activity from the exact intent the case page started for result. The fields casePage and
 * detailsIntent keep that page and intent, so a test can later hand the form's result back to the
 * case page. Each test types into the form or works its dialogs and taps save. It then waits on
 * the backend's patient record until the expected values appear, rather than asserting at once.
 */
package com.dordevel.yizhe.patients;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.TextView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.home.EditPatientActivity;
import com.dordevel.yizhe.home.PatientDetailActivity;
import com.dordevel.yizhe.mine.ImageCropActivity;
import com.dordevel.yizhe.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The details form, opened from the case page, saves its fields with /patient/modify and
 * the case page shows them; the identity number is checked and gives the age; the avatar picked
 * from the gallery is cropped, uploaded and saved.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientDetailTest {

	/**
	 * Set by open: the case page that started the details form, kept so a test can feed the form's
	 * result back to it and read its header views.
	 */
	private EditPatientActivity casePage;
	/**
	 * The intent the case page started for result; receiveResult needs this same intent to match
	 * the pending request.
	 */
	private Intent detailsIntent;

	/**
	 * Creates the doctor and patient, opens the case page for that patient the way CasePageTest
	 * does, then taps the details row to start the form.
	 */
	private PatientDetailActivity open(String name) {
		String uid = TestSupport.loginDoctor("资料医生");
		String pid = TestSupport.backend().addPatient(uid, name, "13533330000");
		casePage = CasePageTest.open(pid, name);
		casePage.findViewById(R.id.patient_detail_layout).performClick();
		// The tap must start the details screen for result, and request code 15 is the code the
		// case page will get back with that result.
		ShadowActivity.IntentForResult started = shadowOf(casePage).getNextStartedActivityForResult();
		assertEquals(PatientDetailActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(15, started.requestCode);
		detailsIntent = started.intent;
		// setup takes the activity through create, start and resume, so the form is shown before
		// the test types into it.
		return Robolectric.buildActivity(PatientDetailActivity.class, started.intent).setup().get();
	}

	/**
	 * Replaces the whole text of the view with this id; the cast fails if the id belongs to a view
	 * that is not an EditText.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Delegates to AddPatientTest's lookup, which returns null while no backend record has this
	 * name; the waits depend on that null.
	 */
	private static Map<String, Object> patientNamed(String name) {
		return AddPatientTest.patientNamed(name);
	}

	@Test
	public void savedDetailsAreOnTheCasePage() {
		PatientDetailActivity activity = open("蒋十五");
		type(activity, R.id.pname_et, "蒋十五甲");
		type(activity, R.id.height_et, "172");
		type(activity, R.id.weight_et, "65");
		type(activity, R.id.hospital_et, "第一人民医院");
		type(activity, R.id.bedid_et, "12");
		type(activity, R.id.allergic_et, "青霉素");
		// The blood type row opens a list dialog; the AB+ row is tapped inside that dialog's own
		// window, not the activity's.
		activity.findViewById(R.id.xx_rl).performClick();
		Screens.clickRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "AB+");

		Screens.click(activity, "保存");

		assertTrue(TestSupport.waitFor(() -> patientNamed("蒋十五甲") != null));
		Map<String, Object> patient = patientNamed("蒋十五甲");
		assertEquals("172", patient.get("height"));
		assertEquals("65", patient.get("weight"));
		assertEquals("第一人民医院", patient.get("hosname"));
		assertEquals("12", patient.get("bedid"));
		assertEquals("青霉素", patient.get("allergic"));
		// Blood is stored as a number, not as its label: picking AB+ is saved as 3.
		assertEquals(3, patient.get("blood"));

		// Cancel finishes the form, and its result code and intent are then delivered to the case
		// page as the system would deliver them.
		Screens.click(activity, "取消");
		assertTrue(activity.isFinishing());
		shadowOf(casePage).receiveResult(detailsIntent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
		assertFalse(casePage.isFinishing());
		// The case page must refresh itself from the result: the name header shows the new name
		// and the info line shows the blood label.
		assertTrue(TestSupport.waitFor(() -> "蒋十五甲".equals(((TextView) casePage.findViewById(R.id.name_tv)).getText().toString())
				&& "血型:AB+".equals(((TextView) casePage.findViewById(R.id.info_tv)).getText().toString())));
	}

	@Test
	public void identityNumberIsCheckedAndGivesTheAge() {
		PatientDetailActivity activity = open("沈十六");
		// A five-character number is refused when save is tapped, and a toast asks for a valid
		// one.
		type(activity, R.id.sfz_et, "12345");
		Screens.click(activity, "保存");
		assertEquals("请输入有效身份证号", ShadowToast.getTextOfLatestToast());

		// The age field fills as soon as the text is set, before any save: it is the current year
		// minus 1990, the birth year inside this number, so the test computes it the same way.
		type(activity, R.id.sfz_et, "110101199001011234");
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - 1990;
		assertEquals(String.valueOf(age), ((EditText) activity.findViewById(R.id.nl_tv)).getText().toString());
		Screens.click(activity, "保存");
		assertTrue(TestSupport.waitFor(() -> "110101199001011234".equals(patientNamed("沈十六").get("identity"))));
		// The birth year is saved as a string taken from the identity number, alongside the
		// computed age.
		assertEquals("1990", patientNamed("沈十六").get("birthyear"));
		assertEquals(String.valueOf(age), patientNamed("沈十六").get("age"));
	}

	@Test
	public void aPickedBirthDateIsSaved() {
		PatientDetailActivity activity = open("秦二十");
		activity.findViewById(R.id.csrq_layout).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so 4 here is May; it is saved as the two-digit
		// birthmonth "05".
		picker.updateDate(1985, 4, 20);
		// Confirming through the positive button hands year 1985, month index 4 and day 20 to the
		// form's date listener.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.click(activity, "保存");
		assertTrue(TestSupport.waitFor(() -> "1985".equals(patientNamed("秦二十").get("birthyear"))));
		assertEquals("05", patientNamed("秦二十").get("birthmonth"));
		assertEquals("20", patientNamed("秦二十").get("birthday"));
	}

	@Test
	public void avatarFromTheGalleryIsCroppedUploadedAndSaved() throws Exception {
		PatientDetailActivity activity = open("韩十七");
		activity.findViewById(R.id.header_img).performClick();
		// The avatar tap shows a dialog fragment tagged prompt; idling the main looper commits
		// that fragment so findFragmentByTag can find it.
		ShadowLooper.idleMainLooper();
		DialogFragment options = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("prompt");
		Dialog dialog = options.getDialog();
		Screens.clickRow(dialog.getWindow().getDecorView(), "手机相册上传");

		// Choosing the gallery starts ACTION_PICK for result; returning a content Uri makes the
		// form start the crop screen with request code 6.
		ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(ImageCropActivity.class.getName(), crop.intent.getComponent().getClassName());
		assertEquals(6, crop.requestCode);

		// The form stores the crop output file name in these shared preferences; the test writes a
		// real JPEG under that name in FileUtil.cropDir so the upload has a file to send.
		String name = activity.getSharedPreferences("PIC_ZOOM_OUTPUT_DB", Context.MODE_PRIVATE).getString("PIC_ZOOM_OUTPUT_FILE_KEY2", "");
		new File(FileUtil.cropDir).mkdirs();
		FileOutputStream out = new FileOutputStream(new File(FileUtil.cropDir, name));
		// A blank 120 by 120 bitmap, compressed as JPEG at quality 90, is enough of an image to
		// upload.
		Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// An OK crop result with an empty intent is what makes the form read the cropped file and
		// upload it.
		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

		// The head field ends up holding the uploaded image's URL, so it starts with http once the
		// save has landed.
		assertTrue(TestSupport.waitFor(() -> String.valueOf(patientNamed("韩十七").get("head")).startsWith("http")));
	}
}
