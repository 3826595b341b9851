/*
 * Opens the shorthand screen for a new patient and adds a note through the editor screen it
 * starts, handing the editor's result back. It then deletes the note from its row and checks both
 * the list and the backend's shorthands records. A second test opens the screen with editable
 * false and checks that the add controls lead nowhere.
 */
package com.dordevel.yizhe.media;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.home.EditTextActivity;
import com.dordevel.yizhe.home.ShorthandActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.dordevel.yizhe.media.MediaTestSupport.nextStarted;
import static com.dordevel.yizhe.media.MediaTestSupport.open;
import static com.dordevel.yizhe.media.MediaTestSupport.returnResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shorthand log: a note added is listed and deleted; opened read-only nothing can be added.
 */
@RunWith(RobolectricTestRunner.class)
public class ShorthandTest {

	private static ListView list(ShorthandActivity activity) {
		return (ListView) activity.findViewById(R.id.list);
	}

	@Test
	public void aNoteAddedIsListedAndDeleted() {
		String patientId = MediaTestSupport.newPatient();
		ShorthandActivity shorthand = open(ShorthandActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				ShorthandActivity.class).putExtra("EXTRA_REQUEST_ID", patientId));

		shorthand.findViewById(R.id.save_button).performClick();
		// The save button starts the editor, and its intent is kept so the editor's result can be
		// handed back later.
		Intent started = nextStarted();
		EditTextActivity editor = open(EditTextActivity.class, started);
		MediaTestSupport.type(editor, R.id.edit_note, "青霉素过敏");
		editor.findViewById(R.id.save).performClick();
		// The editor's result is read only after it finishes, since the finish may come later than
		// the click.
		assertTrue(TestSupport.waitFor(editor::isFinishing));
		returnResult(shorthand, started, editor);

		// The adapter may still be null before the first load, so both conditions are checked.
		assertTrue(TestSupport.waitFor(() -> list(shorthand).getAdapter() != null && list(shorthand).getAdapter().getCount() == 1));
		// the list's load at opening may still be answered late, over the reload after the delete
		TestSupport.requestsAnswered();
		// With a note listed, the add button is hidden.
		assertEquals(View.GONE, shorthand.findViewById(R.id.add_patient_button).getVisibility());
		// measure(0, 0) passes unspecified specs, so the list takes its own size; layout then
		// creates the row views that getChildAt reads.
		list(shorthand).measure(0, 0);
		list(shorthand).layout(0, 0, 480, 800);
		// Clicking the row's holder deletes the note; the list must reload empty and the backend
		// must keep no record for this patient.
		list(shorthand).getChildAt(0).findViewById(R.id.holder).performClick();
		assertTrue(TestSupport.waitFor(() -> list(shorthand).getAdapter().getCount() == 0));
		assertTrue(TestSupport.backend().records("shorthands").stream().noneMatch(r -> patientId.equals(String.valueOf(r.get("_mrid")))));
	}

	@Test
	public void readOnlyOffersNoAdd() {
		String patientId = MediaTestSupport.newPatient();
		ShorthandActivity shorthand = open(ShorthandActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				ShorthandActivity.class).putExtra("EXTRA_REQUEST_ID", patientId).putExtra("editable", false));
		// Read-only mode hides the save button.
		assertEquals(View.GONE, shorthand.findViewById(R.id.save_button).getVisibility());
		// With nothing written, the add button stays as a "no data" label that opens nothing.
		Button add = (Button) shorthand.findViewById(R.id.add_patient_button);
		// The label shows only once the empty load is done, so the test waits until it is shown.
		assertTrue(TestSupport.waitFor(add::isShown));
		assertEquals("暂无资料", add.getText().toString());
		add.performClick();
		MediaTestSupport.settle();
		// Clicking the label must start no screen.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
