/*
 * Tests the diagnoses screen under Robolectric. open logs a doctor in, passes diagnoses that are
 * already chosen, and waits for the tree to load. Tests then tap tree nodes, type entries into
 * edit_result and confirm them with result_ok, and press title_save, which sets the result and
 * finishes. The returned names and tree ids are read from the activity's shadow.
 */
package com.dordevel.yizhe.patients;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.home.DiagnosisResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The diagnoses screen shows the tree from /doctor/treattree; diagnoses are picked from it
 * or typed, and go back to the caller with the ids of the picked tree nodes.
 */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisTest {

	/**
	 * Logging in here means every test in this class runs as a doctor.
	 */
	private DiagnosisResultActivity open(String... chosen) {
		TestSupport.loginDoctor("诊断医生");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiagnosisResultActivity.class);
		intent.putStringArrayListExtra("EXTRA_DIAGNOSIS_RESULT", new ArrayList<String>(Arrays.asList(chosen)));
		final DiagnosisResultActivity activity = Robolectric.buildActivity(DiagnosisResultActivity.class, intent).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.list);
		// The wait needs both the adapter and a top-level node, because the tree arrives without
		// blocking the screen's setup.
		assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null && Screens.text(activity, "心血管疾病") != null));
		return activity;
	}

	@Test
	public void picksFromTheTreeAndTypedAndReturnsThem() {
		DiagnosisResultActivity activity = open("头痛");
		// The category is tapped first so its leaf can be tapped.
		Screens.click(activity, "心血管疾病");
		Screens.click(activity, "原发性高血压");
		((EditText) activity.findViewById(R.id.edit_result)).setText("慢性胃炎");
		activity.findViewById(R.id.result_ok).performClick();

		activity.findViewById(R.id.title_save).performClick();

		// -1 is Activity.RESULT_OK.
		assertEquals(-1, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		// The list keeps this order: entries passed in, then tree picks, then typed entries.
		assertEquals(Arrays.asList("头痛", "原发性高血压", "慢性胃炎"), result.getStringArrayListExtra("EXTRA_DIAGNOSIS_RESULT"));
		// Only tree picks add ids, so the one picked node gives "11" and the other two entries add
		// none.
		assertEquals("11", result.getStringExtra("treatstatusid"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void typedDiagnosisMustHaveTextWithoutHash() {
		DiagnosisResultActivity activity = open();
		EditText input = (EditText) activity.findViewById(R.id.edit_result);
		// Text that is only whitespace counts as empty.
		input.setText("  ");
		activity.findViewById(R.id.result_ok).performClick();
		assertEquals("请输入诊断内容", ShadowToast.getTextOfLatestToast());
		input.setText("甲#乙");
		activity.findViewById(R.id.result_ok).performClick();
		assertEquals("诊断内容不能包含“#”", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.title_save).performClick();
		// Neither refused entry was added, so the returned list exists but is empty.
		assertTrue(shadowOf(activity).getResultIntent().getStringArrayListExtra("EXTRA_DIAGNOSIS_RESULT").isEmpty());
	}

	@Test
	public void deletingATagAsksFirst() {
		DiagnosisResultActivity activity = open("头痛", "发热");
		((android.view.ViewGroup) Screens.text(activity, "头痛").getParent()).getChildAt(2).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		activity.findViewById(R.id.title_save).performClick();
		assertEquals(Arrays.asList("发热"), shadowOf(activity).getResultIntent().getStringArrayListExtra("EXTRA_DIAGNOSIS_RESULT"));
	}
}
