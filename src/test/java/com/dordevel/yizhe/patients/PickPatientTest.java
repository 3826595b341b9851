/*
 * Opens the single-choice patient picker with a local file path and waits for the doctor's list to
 * load. Tapping next with nothing chosen only shows a toast. Choosing the added patient's row and
 * tapping next finishes the picker and returns that patient's id and name, together with the same
 * file path, to the caller.
 */
package com.dordevel.yizhe.patients;

import android.content.Intent;
import android.widget.ListView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.home.SingleChoicePatientActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pick one patient for a local file: the doctor's patients are listed (/patient/mine), none
 * picked asks for one, the picked one goes back to the caller with the file.
 */
@RunWith(RobolectricTestRunner.class)
public class PickPatientTest {

	@Test
	public void pickedPatientReturnsWithTheFile() {
		String uid = TestSupport.loginDoctor("选择医生");
		// The backend returns the id of the new patient, and the result intent must carry this
		// same id back.
		String pid = TestSupport.backend().addPatient(uid, "周五", "13566660000");
		// The fileurl and isLocalFile extras are what the picker must pass back unchanged along
		// with the chosen patient.
		SingleChoicePatientActivity activity = Robolectric.buildActivity(SingleChoicePatientActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SingleChoicePatientActivity.class)
						.putExtra("fileurl", "/sdcard/report.jpg").putExtra("isLocalFile", true)).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.list);
		// The list holds two rows for one added patient; the test picks position 1, the row that
		// holds that patient.
		assertTrue(TestSupport.waitFor(() -> list.getCount() == 2));

		activity.findViewById(R.id.next_tv).performClick();
		assertEquals("请选择患者", ShadowToast.getTextOfLatestToast());

		// Passing the row view, position 1 and id 1 to performItemClick makes the choice the way a
		// tap on the row would.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		activity.findViewById(R.id.next_tv).performClick();
		assertTrue(activity.isFinishing());
		// The picker answers with its own RESULT_PATIENT_SELECTED code, not RESULT_OK.
		assertEquals(SingleChoicePatientActivity.RESULT_PATIENT_SELECTED, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(pid, result.getStringExtra("userid"));
		assertEquals("周五", result.getStringExtra("name"));
		assertEquals("/sdcard/report.jpg", result.getStringExtra("fileurl"));
	}
}
