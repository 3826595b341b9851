/*
 * Drives the check-room log screen against the backend. A log is added by starting
 * EditTextActivity from the add button, saving there, and handing its result back with
 * MediaTestSupport.returnResult, after which the list must show the log. Clicking a row's holder
 * view asks to delete it: for the author the row and the backend log go away, while a colleague
 * the patient is shared with gets a refusal toast and keeps the row. The list is measured and laid
 * out by hand so its rows exist to be read and clicked.
 */
package com.dordevel.yizhe.media;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.home.CheckRoomActivity;
import com.dordevel.yizhe.home.EditTextActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static com.dordevel.yizhe.media.MediaTestSupport.nextStarted;
import static com.dordevel.yizhe.media.MediaTestSupport.open;
import static com.dordevel.yizhe.media.MediaTestSupport.returnResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The check-room log: a log written in the note editor is listed, the author deletes it, and
 * another doctor's log can't be deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckRoomTest {

	private static CheckRoomActivity openLog(String patientId) {
		// The patient's id goes in as EXTRA_REQUEST_ID; both tests open the screen this way.
		return open(CheckRoomActivity.class, new Intent(RuntimeEnvironment.getApplication(), CheckRoomActivity.class)
				.putExtra("EXTRA_REQUEST_ID", patientId));
	}

	private static ListView list(CheckRoomActivity activity) {
		return (ListView) activity.findViewById(R.id.list);
	}

	@Test
	public void aLogAddedIsListedAndItsAuthorDeletesIt() {
		String patientId = MediaTestSupport.newPatient();
		CheckRoomActivity room = openLog(patientId);
		// Waiting for the empty view means the first load has finished with no logs before one is
		// added.
		TestSupport.waitFor(() -> room.findViewById(R.id.empty).isShown());

		room.findViewById(R.id.add_patient_button).performClick();
		Intent started = nextStarted();
		assertEquals(EditTextActivity.class.getName(), started.getComponent().getClassName());
		EditTextActivity editor = open(EditTextActivity.class, started);
		MediaTestSupport.type(editor, R.id.edit_note, "体温正常，继续观察");
		editor.findViewById(R.id.save).performClick();
		// The backend's last log is read only after the editor has finished, once the save has
		// gone through.
		assertTrue(TestSupport.waitFor(editor::isFinishing));
		List<Map<String, Object>> logs = TestSupport.backend().records("logs");
		assertEquals("体温正常，继续观察", logs.get(logs.size() - 1).get("text"));

		// Hands the editor's result back to the log screen, which must then reload its list.
		returnResult(room, started, editor);
		assertTrue(TestSupport.waitFor(() -> list(room).getAdapter() != null && list(room).getAdapter().getCount() == 1));
		// The list is measured and laid out at 480 by 800 so it creates its rows; without this
		// getChildAt(0) would have no row to read.
		list(room).measure(0, 0);
		list(room).layout(0, 0, 480, 800);
		assertEquals("体温正常，继续观察", ((TextView) list(room).getChildAt(0).findViewById(R.id.info_tv)).getText().toString());

		// A click on the row's holder is the delete action; the row must disappear when the list
		// reloads.
		list(room).getChildAt(0).findViewById(R.id.holder).performClick();
		assertTrue(TestSupport.waitFor(() -> list(room).getAdapter().getCount() == 0));
		// Matched on both text and _mrid, so a log with the same text on another patient does not
		// count.
		assertTrue(TestSupport.backend().records("logs").stream().noneMatch(l -> "体温正常，继续观察".equals(l.get("text"))
				&& patientId.equals(String.valueOf(l.get("_mrid")))));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void anotherDoctorsLogIsNotDeleted() {
		String patientId = MediaTestSupport.newPatient();
		CheckRoomActivity room = openLog(patientId);
		room.findViewById(R.id.add_patient_button).performClick();
		EditTextActivity editor = open(EditTextActivity.class, nextStarted());
		MediaTestSupport.type(editor, R.id.edit_note, "查房：伤口愈合良好");
		editor.findViewById(R.id.save).performClick();
		TestSupport.waitFor(editor::isFinishing);

		// A colleague the patient is shared with opens the same record's log.
		String colleague = TestSupport.loginDoctor("赵医生");
		((List<String>) TestSupport.backend().patient(patientId).get("shareid")).add(colleague);
		CheckRoomActivity other = openLog(patientId);
		TestSupport.waitFor(() -> list(other).getAdapter() != null && list(other).getAdapter().getCount() == 1);
		list(other).measure(0, 0);
		list(other).layout(0, 0, 480, 800);
		list(other).getChildAt(0).findViewById(R.id.holder).performClick();
		MediaTestSupport.settle();
		assertEquals("该记录不属于您，您无权限删除！", ShadowToast.getTextOfLatestToast());
		// The row is still listed after the refusal.
		assertEquals(1, list(other).getAdapter().getCount());
	}
}
